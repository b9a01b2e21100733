/*
 * Keeps a pool of quiz questions in memory for three categories drawn at random from a fixed list,
 * each with a level 1 and a level 2 list. Getting the shared instance starts a background load.
 * Serving a question removes it from its list and starts another background pass. That pass saves
 * what is left of the served category, drops the category and draws a different one in its place.
 * It then fills any unloaded entry or empty level from the saved file, or from the bundled asset
 * when no saved bytes exist. The instance lock guards the map in every method that reads or
 * changes it, including the loader thread.
 */
package com.braletix.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.braletix.util.Storage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class GameContentHandler {

	/**
	 * Categories the loader draws from; each name is also the prefix of its asset and storage file
	 * names.
	 */
	private static String[] CONTENT_CATEGORIES = new String[] { "bollywood", "business", "english", "geography", "gk",
			"history", "hollywood", "literature", "maths", "mythology", "sports" };

	private static GameContentHandler gameHandler = null;
	/**
	 * Key is a category in play; a null value marks one drawn by loadMapKeys but not loaded yet,
	 * otherwise it holds that category's two level lists.
	 */
	private HashMap<String, GameContentObject> contentMap = new HashMap<String, GameContentObject>();

	/**
	 * Lazily creates the single shared instance; the first load runs on a background thread, so
	 * the map can still be empty right after this returns.
	 */
	public static GameContentHandler getGameContentHandler(Context context) {
		if (gameHandler == null) {
			gameHandler = new GameContentHandler();
			gameHandler.loadContent(context, null);
		}

		return gameHandler;
	}

	/**
	 * Saves the remaining questions and drops the instance, so the next getGameContentHandler
	 * builds a new one and starts a fresh load.
	 */
	public static void cleanUp(Context context) {
		if (gameHandler != null) {
			gameHandler.clear(context);
			gameHandler = null;
		}
	}

	private GameContentHandler() {
	}

	/**
	 * Needs the category in the map with a non-empty list: a null value or an empty list makes
	 * this throw. Any level other than 1 reads level 2, or level 1 once level 2 is empty. The
	 * picked question is removed from the stored list itself, so it is not served again.
	 */
	public synchronized Question getGameObject(Context context, int level, String nextQuestionCategory) {
		GameContentObject gameContentObject = contentMap.get(nextQuestionCategory);
		Vector<Question> questions = gameContentObject.getContent(level);
		Random random = new Random();
		int location = random.nextInt(questions.size());
		Question gameObject = questions.get(location);
		questions.remove(location);

		updateContent(context, gameObject.getCategory().toLowerCase());

		return gameObject;
	}

	/**
	 * Picks uniformly among the keys in play: with three keys, nextInt(3) gives 0, 1 or 2, and
	 * that index of the key array is returned. An empty map makes nextInt throw.
	 */
	public synchronized String getNextQuestionCategory() {
		Object[] categories = contentMap.keySet().toArray();
		Random random = new Random();
		int location = random.nextInt(categories.length);
		return (String) categories[location];
	}

	private void updateContent(Context context, String categoryConsumed) {
		loadContent(context, categoryConsumed);
	}

	/**
	 * With null it only tops up the map, as on first use; with a category it first saves and drops
	 * that category so that a different one takes its place.
	 */
	private void loadContent(Context context, String categoryConsumed) {

		// Each call starts a new thread. It holds the handler's lock while it changes the map, so
		// callers never see a category that is still loading.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				synchronized (GameContentHandler.this) {
					// A category that another thread has already swapped out is not there to save
					if (categoryConsumed != null && contentMap.get(categoryConsumed) != null) {
						// since one category is consumed.. save it to disk...
						saveContent(context, categoryConsumed);
						// now remove the entry from map..so that we can replace
						// that
						// with a new
						contentMap.remove(categoryConsumed);
					}

					// this will populate map key list..
					loadMapKeys(categoryConsumed);

					// now this is for filling actual content in the map..
					Iterator<String> keys = contentMap.keySet().iterator();

					// put on a key that is already present only replaces its value, which is not a
					// structural change, so this iterator stays valid.
					while (keys.hasNext()) {
						String category = keys.next();
						GameContentObject content = contentMap.get(category);

						// A null value is a key just added by loadMapKeys; an existing entry
						// refills only the levels that have run dry.
						if (content == null) {
							content = new GameContentObject();
							content.setLevel_1(loadQuestions(context, false, category, 1));
							content.setLevel_2(loadQuestions(context, false, category, 2));
							contentMap.put(category, content);
						} else {
							if (content.isLevelContentEmpty(1)) {
								content.setLevel_1(loadQuestions(context, false, category, 1));
							}

							if (content.isLevelContentEmpty(2)) {
								content.setLevel_2(loadQuestions(context, false, category, 2));
							}
						}
					}
				}

			}
		});

		thread.start();

	}

	private void saveContent(Context context, String categoryConsumed) {

		GameContentObject content = contentMap.get(categoryConsumed);
		writeQuestionsToFile(context, categoryConsumed, 1, content.getContent(1));
		// getContent(2) falls back to level 1 once level 2 is used up; an empty file rereads the asset
		writeQuestionsToFile(context, categoryConsumed, 2,
				content.isLevelContentEmpty(2) ? new Vector<Question>() : content.getContent(2));

	}

	/**
	 * Draws until three keys are in play, skipping keys already present and the removed one.
	 * Example: after maths leaves {maths, gk, history}, a draw of maths or gk is skipped and a
	 * draw of sports is added with a null value.
	 */
	private void loadMapKeys(String removedCategory) {
		Random random = new Random();

		while (contentMap.size() < 3) {
			int location = random.nextInt(CONTENT_CATEGORIES.length);

			if (!(contentMap.containsKey(CONTENT_CATEGORIES[location]) || CONTENT_CATEGORIES[location]
					.equalsIgnoreCase(removedCategory))) {
				contentMap.put(CONTENT_CATEGORIES[location], null);
			}
		}

		Log.i("map keys", contentMap.keySet().toString());

	}

	/**
	 * For gk at level 2 this gives gk_2, while getAssetFileName gives gk_2.txt.
	 */
	private String getStorageFileName(String category, int level) {
		return category + "_" + level;
	}

	private String getAssetFileName(String category, int level) {
		return category + "_" + level + ".txt";
	}

	/**
	 * When no source can be read, the result is an empty vector, not null.
	 */
	private Vector<Question> loadQuestions(Context context, boolean forceToReadFromAsset, String category, int level) {
		Vector<Question> questions = new Vector<Question>();
		String storageName = getStorageFileName(category, level);
		String assetFileName = getAssetFileName(category, level);

		byte[] contentInBytes = Storage.loadContentFromFile(context, storageName);
		if (forceToReadFromAsset || contentInBytes == null || contentInBytes.length == 0)
			contentInBytes = loadContentFromAssetFile(context, assetFileName);

		if (contentInBytes != null && contentInBytes.length > 0) {

			try {
				StringTokenizer lineStringTokenizer = new StringTokenizer(new String(contentInBytes), "\n");
				questions.removeAllElements();

				while (lineStringTokenizer.hasMoreTokens()) {
					// trim also drops a trailing carriage return, so CRLF files parse the same.
					String line = lineStringTokenizer.nextToken().trim();

					// StringTokenizer treats each '#' as a delimiter and skips empty tokens, so a
					// field must be non-empty and contain no '#'.
					StringTokenizer fieldStringTokenizer = new StringTokenizer(line, "##");
					Question gameData = createGameContent(fieldStringTokenizer);
					if (gameData != null) {
						questions.add(gameData);
					}

				}

			} catch (Exception exception) {
				exception.printStackTrace();
			}

		}

		return questions;
	}

	/**
	 * Fields come in this order: question, category, level, four options, correct option index;
	 * trailing fields that are absent stay null or -1. Level and index are not trimmed, so a
	 * number with spaces fails Integer.parseInt and returns null, and that line is skipped.
	 */
	private Question createGameContent(StringTokenizer fieldStringTokenizer) {

		String question = null;
		String category = null;
		int level = -1;
		String[] options = new String[4];
		int correctOptionIndex = -1;

		Question gameData = null;

		try {
			if (fieldStringTokenizer.hasMoreTokens())
				question = fieldStringTokenizer.nextToken().trim();

			if (fieldStringTokenizer.hasMoreTokens())
				category = fieldStringTokenizer.nextToken().trim();

			if (fieldStringTokenizer.hasMoreTokens())
				level = Integer.parseInt(fieldStringTokenizer.nextToken());

			if (fieldStringTokenizer.hasMoreTokens())
				options[0] = fieldStringTokenizer.nextToken();

			if (fieldStringTokenizer.hasMoreTokens())
				options[1] = fieldStringTokenizer.nextToken();

			if (fieldStringTokenizer.hasMoreTokens())
				options[2] = fieldStringTokenizer.nextToken();

			if (fieldStringTokenizer.hasMoreTokens())
				options[3] = fieldStringTokenizer.nextToken();

			if (fieldStringTokenizer.hasMoreTokens())
				correctOptionIndex = Integer.parseInt(fieldStringTokenizer.nextToken());

			gameData = new Question(question, category, level, options, correctOptionIndex);

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return gameData;
	}

	/**
	 * Returns the whole asset, or null when it cannot be opened or read.
	 */
	private byte[] loadContentFromAssetFile(Context context, String fileName) {

		byte[] content = null;
		AssetManager assetManager = context.getAssets();
		InputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;

		try {
			inputStream = assetManager.open(fileName);
			outputStream = new ByteArrayOutputStream();
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int i;

			while ((i = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, i);
			}

			content = outputStream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each close has its own try because a stream is still null when open failed.
			try {
				outputStream.close();
			} catch (Exception ex) {
			}
			try {
				inputStream.close();
			} catch (Exception ex) {
			}
		}
		return content;
	}

	private void writeQuestionsToFile(Context context, String category, int level, Vector<Question> content) {

		String fileName = getStorageFileName(category, level);
		byte[] contentInBytes = convertContentToBytes(content);
		Storage.writeContentToFile(context, fileName, contentInBytes, false);

	}

	/**
	 * Inverse of createGameContent, with one line per question. An empty list gives zero bytes,
	 * which loadQuestions treats as no saved data, so it rereads the asset.
	 */
	private byte[] convertContentToBytes(Vector<Question> content) {
		byte[] contentInBytes = new byte[0];

		try {
			StringBuilder stringBuilder = new StringBuilder();
			Question lineItem;

			for (int index = 0; index < content.size(); index++) {
				lineItem = content.get(index);

				stringBuilder.append(lineItem.getQuestion()).append("##").append(lineItem.getCategory()).append("##")
						.append(lineItem.getLevel()).append("##").append(lineItem.getOptions()[0]).append("##")
						.append(lineItem.getOptions()[1]).append("##").append(lineItem.getOptions()[2]).append("##")
						.append(lineItem.getOptions()[3]).append("##").append(lineItem.getCorrectOptionIndex())
						.append('\n');
			}

			contentInBytes = stringBuilder.toString().getBytes();

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return contentInBytes;
	}

	/**
	 * Writes back each loaded category with its remaining questions, so questions already served
	 * are not served again after a restart, then empties the map.
	 */
	private synchronized void clear(Context context) {
		for (String category : contentMap.keySet()) {
			// A null value is a category not loaded yet, with nothing to save.
			if (contentMap.get(category) != null) {
				saveContent(context, category);
			}
		}
		contentMap.clear();
	}
}
