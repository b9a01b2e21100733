/*
 * Opens the recharge screen from home with a stored amount saved beforehand, picks an operator,
 * types a number, chooses a plan type and submits. Outcomes are checked through the Recharge event
 * logged under the Tracker tag, the latest toast, the stored amount and the screen left showing.
 * The last test checks the stored-amount limits directly on StorageHandler.
 */
package com.braletix.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

import com.braletix.util.StorageHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class RechargeTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The intro flag and the amount are saved before start so the home screen reads them when it
     * is built; freeRecharge then opens the recharge screen.
     */
    private void openRecharge(float amount) {
        StorageHandler.saveIntroShownOnce(context, true);
        StorageHandler.saveAmount(context, amount);
        start();
        click(R.id.freeRecharge);
    }

    private void fillIn(String number) {
        ((Spinner) activity.findViewById(R.id.operator_spinner)).setSelection(2);
        ((EditText) activity.findViewById(R.id.phone_number_edit)).setText(number);
        idle();
    }

    /**
     * Returns the first Tracker log message of the Recharge category, or null when none was
     * logged.
     */
    private String rechargeHit() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            if (item.msg.startsWith("{category=Recharge")) {
                return item.msg;
            }
        }
        return null;
    }

    @Test
    public void rechargeSendsEventResetsAmountAndGoesHome() {
        openRecharge(120.75f);
        assertEquals("120.75", text(R.id.amount));
        fillIn("9876543210");
        // Tapping post paid and then pre paid leaves pre paid chosen, as the event label shows.
        click(R.id.post_paid);
        click(R.id.pre_paid);
        click(R.id.recharge);

        String hit = rechargeHit();
        assertTrue(hit, hit.startsWith("{category=Recharge, action="));
        // The event value is the amount cut to a whole number, so 120.75 gives 120, and the label
        // joins number, operator and plan type.
        assertTrue(hit, hit.endsWith(", label=9876543210 : Jio : Pre Paid, value=120}"));
        assertEquals(0f, StorageHandler.getAmount(), 0f);
        assertEquals(context.getString(R.string.recharge_success_message), ShadowToast.getTextOfLatestToast());
        assertEquals("0.0", text(R.id.coins_textview));
    }

    @Test
    public void incompleteFormShowsToast() {
        openRecharge(120);
        // No plan type has been chosen yet, so the form counts as incomplete.
        fillIn("9876543210");
        click(R.id.recharge);
        assertEquals(context.getString(R.string.provide_complete_info), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A nine-digit number also counts as incomplete, even with a plan type chosen.
        fillIn("987654321");
        click(R.id.pre_paid);
        click(R.id.recharge);
        assertEquals(context.getString(R.string.provide_complete_info), ShadowToast.getTextOfLatestToast());
        assertNull(rechargeHit());
    }

    @Test
    public void amountUnderHundredShowsDialogAndOkGoesHome() {
        // 99.95 is just under 100, which brings up a dialog instead of the form.
        openRecharge(99.95f);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.collect_enough_amount_message),
                shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen() instanceof MainActivityFragment);
    }

    @Test
    public void secondRechargeDoesNothing() {
        // With the recharged-once flag set, a complete form does nothing: no toast and no event,
        // and both the amount and the screen stay as they were.
        StorageHandler.saveRechargedOnce(context, true);
        openRecharge(120);
        fillIn("9876543210");
        click(R.id.pre_paid);
        click(R.id.recharge);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(rechargeHit());
        assertEquals(120f, StorageHandler.getAmount(), 0f);
        assertTrue(screen() instanceof RechargeFragment);
    }

    @Test
    public void storedAmountCappedBeforeRechargeAndKeptUnderHundredAfter() {
        StorageHandler.init(context);
        // addCoins takes coins worth 0.05 each, so 40 coins add 2; before any recharge 149 + 2 is
        // capped at 150.
        StorageHandler.saveAmount(context, 149);
        StorageHandler.addCoins(context, 40);
        assertEquals(150f, StorageHandler.getAmount(), 0f);

        StorageHandler.saveRechargedOnce(context, true);
        StorageHandler.saveAmount(context, 95);
        StorageHandler.addCoins(context, 100);
        // After a recharge the total must stay under 100: 100 coins would bring 95 up to 100, so
        // the amount stays 95.
        assertEquals(95f, StorageHandler.getAmount(), 0f);
        StorageHandler.addCoins(context, 40);
        // 40 coins add 2, giving 97, which is still under 100.
        assertEquals(97f, StorageHandler.getAmount(), 0f);
    }
}
