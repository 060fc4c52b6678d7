/*
 * Tests the lock overlay and password recovery. showLock calls LockService.showLock, checks that
 * it asked for LockService, then runs that service by hand so the overlay appears in the shadow
 * window manager, where each test types into it. Password and lock type are read and written
 * through ThemeColors. SecurityQuestions saves a question and answer and marks the "password"
 * preferences as locked, and ForgetPassword asks that question back and, on the right answer,
 * opens a dialog for a new password.
 */
package locksave.photosapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.torvotro.locker.lock.ForgetPassword;
import com.torvotro.locker.lock.LockService;
import com.torvotro.locker.ui.LockTypeDialogs;
import com.torvotro.locker.ui.SecurityQuestions;
import com.torvotro.locker.util.ThemeColors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

public class LockTest extends VaultTest {

    /**
     * The lock is a view added to the window manager, not an activity, so the shadow's list of
     * added views shows whether the lock is up.
     */
    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    /** Starts the lock as LockService.showLock asks for it. */
    private View showLock() {
        // showLock only asks for the service; Robolectric does not run it, so the test builds it
        // from that intent and delivers the start command itself.
        LockService.showLock(app, app.getPackageName());
        Intent start = shadowOf(app).getNextStartedService();
        assertStarted(LockService.class, start);
        // Exactly one overlay must follow a single start.
        ServiceController<LockService> service = Robolectric.buildService(LockService.class, start).create().startCommand(0, 1);
        assertEquals(1, overlays().size());
        return overlays().get(0);
    }

    /**
     * idle() lets work posted by the unlock click run before overlays or toasts are checked.
     */
    private void enter(View lock, String password) {
        ((EditText) lock.findViewById(R.id.lock_password)).setText(password);
        lock.findViewById(R.id.lock_unlock).performClick();
        idle();
    }

    @Test
    public void rightPasswordOpensTheLock() {
        new ThemeColors(app).setPassword("2468", "PIN");
        View lock = showLock();
        // The matching PIN removes the overlay.
        enter(lock, "2468");
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void wrongOrEmptyPasswordIsRefused() {
        new ThemeColors(app).setPassword("2468", "PIN");
        View lock = showLock();
        // A wrong entry and an empty one get different toasts, and both leave the one overlay in
        // place.
        enter(lock, "1111");
        assertEquals("Wrong password", lastToast());
        enter(lock, "");
        assertEquals("Please enter your password", lastToast());
        assertEquals(1, overlays().size());
    }

    @Test
    public void forgotPasswordLeavesTheLockForTheQuestion() {
        new ThemeColors(app).setPassword("2468", "PIN");
        View lock = showLock();
        // Forgot removes the overlay before ForgetPassword opens, so the question screen is not
        // covered.
        lock.findViewById(R.id.lock_forgot).performClick();
        idle();
        assertTrue(overlays().isEmpty());
        assertStarted(ForgetPassword.class, nextStarted());
    }

    private AlertDialog lockTypeDialog(Activity activity) {
        // Returns true only while a password is missing, which is why the last line of the next
        // test expects false.
        assertTrue(LockTypeDialogs.showLockTypeDialogIfNeeded(activity, null));
        idle();
        return alert();
    }

    @Test
    public void lockTypeDialogRefusesAnEmptyPasswordAndSavesAnother() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = lockTypeDialog(activity);
        // Positive with an empty field toasts and the dialog stays open, so the button must not
        // dismiss it on its own.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a password", lastToast());
        assertTrue(dialog.isShowing());

        // Choosing the Password type makes "Password" the stored lock type, and saving opens
        // SecurityQuestions.
        dialog.findViewById(R.id.lock_type_password).performClick();
        ((EditText) dialog.findViewById(R.id.new_password)).setText("secret");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("secret", new ThemeColors(app).getPassword());
        assertEquals("Password", new ThemeColors(app).getLockType());
        assertStarted(SecurityQuestions.class, shadowOf(activity).getNextStartedActivity());
        assertFalse(LockTypeDialogs.showLockTypeDialogIfNeeded(activity, null));
    }

    @Test
    public void savedQuestionIsAskedAndItsAnswerResetsThePassword() {
        SecurityQuestions questions = start(SecurityQuestions.class);
        // Submit without an answer only toasts.
        questions.findViewById(R.id.button1).performClick();
        assertEquals("Please enter your answer..!", lastToast());
        ((Spinner) questions.findViewById(R.id.spinner1)).setSelection(2);
        ((EditText) questions.findViewById(R.id.editText1)).setText("Rome");
        // Question 2 with the answer "Rome" is saved; the screen finishes and the "password"
        // preferences read "locked".
        questions.findViewById(R.id.button1).performClick();
        assertTrue(questions.isFinishing());
        assertEquals("locked", app.getSharedPreferences("password", 0).getString("status", ""));

        // ForgetPassword shows the saved question, rejects a different answer and, on "Rome",
        // opens a dialog holding the new-password field.
        ForgetPassword forget = start(ForgetPassword.class);
        assertEquals("What was your favorite place to visit as a child?",
                ((android.widget.TextView) forget.findViewById(R.id.textView2ques)).getText().toString());
        ((EditText) forget.findViewById(R.id.editText1ans)).setText("Paris");
        forget.findViewById(R.id.button1reset).performClick();
        assertEquals("Wrong answer", lastToast());
        ((EditText) forget.findViewById(R.id.editText1ans)).setText("Rome");
        forget.findViewById(R.id.button1reset).performClick();
        idle();
        assertTrue(alert().isShowing());
        assertTrue(alert().findViewById(R.id.new_password) != null);
    }

    @Test
    public void withoutQuestionNoAnswerIsAccepted() {
        // With nothing saved the screen says so, and any answer, even an empty one, is wrong.
        ForgetPassword forget = start(ForgetPassword.class);
        assertEquals("Security Questions not available",
                ((android.widget.TextView) forget.findViewById(R.id.textView2ques)).getText().toString());
        forget.findViewById(R.id.button1reset).performClick();
        assertEquals("Wrong answer", lastToast());
    }

    @Test
    public void skippingTheQuestionStillLocks() {
        SecurityQuestions questions = start(SecurityQuestions.class);
        // Skip still finishes and marks the app locked but stores no answer, so recovery has
        // nothing to match.
        questions.findViewById(R.id.button2).performClick();
        assertTrue(questions.isFinishing());
        assertEquals("locked", app.getSharedPreferences("password", 0).getString("status", ""));
        assertEquals("", app.getSharedPreferences("Security", 0).getString("answer", ""));
    }
}
