/*
 * Drives the account screens end to end under Robolectric against the local Backend server. Each
 * test builds a screen, fills its fields with setText, taps a button, then opens whichever screen
 * that one started with open. Replies arrive on OkHttp threads, so results are awaited with
 * waitFor, waitForSnackbar or waitForAlert before the test checks Backend.store() and the session
 * keys AppData holds. Local field checks are read with tapForSnackbar, which only advances the
 * looper clock by a second. Tests that are not about logging in seed the session with
 * AppTest.logIn.
 */
package com.melredor.mata.mandir;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.ui.BookingDetails;
import com.melredor.mata.mandir.ui.Cart;
import com.melredor.mata.mandir.ui.ChnagePassword;
import com.melredor.mata.mandir.ui.Dashboard;
import com.melredor.mata.mandir.ui.ForgetPassword;
import com.melredor.mata.mandir.ui.Login;
import com.melredor.mata.mandir.ui.MyProfile;
import com.melredor.mata.mandir.ui.OtpVerify;
import com.melredor.mata.mandir.ui.Registration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stubs.backend.Backend;
import stubs.backend.Store;

/** Issue 6: register, log in, recover and change the password, edit the profile, log out. */
public class AccountsTest extends AppTest {

    /**
     * Goes from Login to Registration through the new-user link and registers a phone the seed
     * data lacks. The stored user is checked before the alert is dismissed, because Registration
     * is expected to start Login only after the positive button is pressed.
     */
    @Test
    public void registerStoresTheUserAndOpensLoginAfterTheAlert() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.txt_new_user).performClick();
        // open takes the intent Login started last, so the click above must have started
        // Registration.
        Registration reg = open(login, Registration.class);
        fillRegistration(reg, "Asha Devi", "asha@example.com", "9123456780", "pass123", "pass123");
        reg.findViewById(R.id.signUp_Button).performClick();

        // waitForAlert returns only once no request is running or queued, so the backend has
        // stored the user before userByPhone reads it.
        AlertDialog alert = waitForAlert("Registration successful, please login");
        Store.User u = Backend.store().userByPhone("9123456780");
        assertEquals("Asha Devi", u.name);
        assertEquals("asha@example.com", u.email);
        assertEquals("pass123", u.password);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle runs the work the button click posted to the main looper, so the Login start is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Login.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The first three cases fail the screen's own checks and are read after a one-second idle,
     * with no request awaited. The last two reach the backend and are polled with waitForSnackbar.
     */
    @Test
    public void registrationRefusesBadFieldsAndTakenAccounts() {
        Registration reg = Robolectric.buildActivity(Registration.class).setup().get();
        // The user count taken here shows at the end that no refused attempt added a user.
        int users = Backend.store().users.size();
        fillRegistration(reg, "", "asha@example.com", "9123456780", "pass123", "pass123");
        assertEquals("Enter Name", tapForSnackbar(reg, R.id.signUp_Button));
        // Five digits, too short for the mobile-number check.
        fillRegistration(reg, "Asha", "asha@example.com", "91234", "pass123", "pass123");
        assertEquals("Enter Valid Mobile Number", tapForSnackbar(reg, R.id.signUp_Button));
        // The two passwords differ only in their last character.
        fillRegistration(reg, "Asha", "asha@example.com", "9123456780", "pass123", "pass124");
        assertEquals("Enter Same Password", tapForSnackbar(reg, R.id.signUp_Button));
        // The seeded user's phone, then its email: the stand-in refuses and its message shows.
        fillRegistration(reg, "Asha", "asha@example.com", "9876543210", "pass123", "pass123");
        reg.findViewById(R.id.signUp_Button).performClick();
        waitForSnackbar(reg, "This phone number is already registered");
        fillRegistration(reg, "Asha", "devotee@example.com", "9123456780", "pass123", "pass123");
        reg.findViewById(R.id.signUp_Button).performClick();
        waitForSnackbar(reg, "This email is already registered");
        // Equal counts mean neither refusal by the backend created a user.
        assertEquals(users, Backend.store().users.size());
    }

    /**
     * Starts from Dashboard's sign-in entry, so success must also lead back to Dashboard.
     */
    @Test
    public void loginFromTheDrawerSavesTheSessionAndOpensDashboard() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Without settle, the Home tab's own replies could still be in flight when the login
        // request is awaited.
        settle(); // the Home tab has loaded before anything else is tapped
        dashboard.findViewById(R.id.sign_in).performClick();
        Login login = open(dashboard, Login.class);
        // The seeded user 1's phone number and password.
        logIn(login, "9876543210", "secret1");

        // Login finishing marks the reply as handled, and waitFor also requires that no request is
        // left, so the keys read below are final.
        waitFor(login::isFinishing);
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertEquals("1", AppData.getString(login, "ID"));
        assertEquals("Ram Prasad", AppData.getString(login, "USER_NAME"));
        assertEquals("devotee@example.com", AppData.getString(login, "USER_EMAIL"));
        assertEquals("9876543210", AppData.getString(login, "USER_MOBILE"));
        // The saved token must be a key in the backend's session map, which ties the stored
        // session to one the backend issued.
        assertTrue(Backend.store().sessions.containsKey(AppData.getString(login, "ACCESS_TOKEN")));
        assertTrue(AppData.getBoolean(login, "login_status"));
        assertEquals(Dashboard.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Login reached from Cart's checkout must go on to BookingDetails with a login extra of 1
     * instead of to Dashboard.
     */
    @Test
    public void loginFromTheCartOpensBookingDetails() {
        // Checkout needs an item in the cart, so one row is written to the local database before
        // Cart is built and reads it.
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication()).open();
        db.addItemToCard("501", "Diya", "100", "1", "100", "120", "img", "", "SKU501");
        db.close();
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        cart.findViewById(R.id.btn_check_out).performClick();
        Login login = open(cart, Login.class);
        logIn(login, "9876543210", "secret1");

        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BookingDetails.class.getName(), next.getComponent().getClassName());
        // getIntExtra's default of 0 makes a missing extra fail this check.
        assertEquals(1, next.getIntExtra("login", 0));
        assertTrue(AppData.getBoolean(login, "login_status"));
    }

    /**
     * Each case makes exactly one field bad, so the snackbar names that field. Only the wrong
     * password needs the backend's reply.
     */
    @Test
    public void loginRefusesEmptyFieldsShortPhoneAndWrongPassword() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        setText(login, R.id.email, "");
        setText(login, R.id.password, "secret1");
        assertEquals("Enter Phone no", tapForSnackbar(login, R.id.login_Button));
        setText(login, R.id.email, "9876543210");
        setText(login, R.id.password, "");
        assertEquals("Enter Password", tapForSnackbar(login, R.id.login_Button));
        // Five digits, which fails the phone-length check.
        setText(login, R.id.email, "98765");
        setText(login, R.id.password, "secret1");
        assertEquals("Enter Valid Phone no", tapForSnackbar(login, R.id.login_Button));
        logIn(login, "9876543210", "wrong12");
        waitForSnackbar(login, "Incorrect password");
        // After a refusal the screen stays open and no session is marked as logged in.
        assertFalse(login.isFinishing());
        assertFalse(AppData.getBoolean(login, "login_status"));
    }

    /**
     * Walks recovery across four screens. ForgetPassword requests an OTP, OtpVerify passes user id
     * 1 on, ChnagePassword stores the new password, and a fresh Login accepts only the new
     * password.
     */
    @Test
    public void forgotPasswordThenOtpThenNewPasswordReplacesTheOldOne() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.txt_forget_pasword).performClick();
        ForgetPassword forget = open(login, ForgetPassword.class);
        setText(forget, R.id.forget_pass_email, "devotee@example.com");
        forget.findViewById(R.id.btn_submit_forget_pass).performClick();
        AlertDialog sent = waitForAlert("An OTP has been sent to devotee@example.com");
        // The code to type is read from the backend store, where the request above left it for
        // that email.
        String otp = Backend.store().otpFor("devotee@example.com");
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        OtpVerify verify = open(forget, OtpVerify.class);
        setText(verify, R.id.edit_otp, otp);
        verify.findViewById(R.id.btn_verify_otp).performClick();
        // peek leaves the intent queued, so open below can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        // The id travels as the string "1", the seeded user's id.
        assertEquals("1", shadowOf(verify).peekNextStartedActivity().getStringExtra("id"));

        ChnagePassword change = open(verify, ChnagePassword.class);
        setText(change, R.id.new_password, "newpass1");
        setText(change, R.id.confirm_new_password, "newpass1");
        change.findViewById(R.id.update_Button).performClick();
        waitForAlert("Password updated successfully").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("newpass1", Backend.store().user(1).password);

        // ChnagePassword's start of Login after the alert is the intent followed here.
        Login again = open(change, Login.class);
        // The old password must now be refused by the backend.
        logIn(again, "9876543210", "secret1");
        waitForSnackbar(again, "Incorrect password");
        logIn(again, "9876543210", "newpass1");
        waitFor(again::isFinishing);
        assertTrue(AppData.getBoolean(again, "login_status"));
    }

    /**
     * A fresh OtpVerify with no extras. Empty input and four digits fail locally, and a six-digit
     * code the backend never issued brings the Invalid OTP alert.
     */
    @Test
    public void otpRefusesEmptyShortAndWrongOtp() {
        OtpVerify verify = Robolectric.buildActivity(OtpVerify.class).setup().get();
        assertEquals("Please enter the otp", tapForSnackbar(verify, R.id.btn_verify_otp));
        setText(verify, R.id.edit_otp, "1234");
        assertEquals("Please enter 6 digit otp", tapForSnackbar(verify, R.id.btn_verify_otp));
        setText(verify, R.id.edit_otp, "123456");
        verify.findViewById(R.id.btn_verify_otp).performClick();
        waitForAlert("Invalid OTP");
        // No screen may be started after an invalid code.
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    /**
     * Covers both ways into ChnagePassword while logged in: from the MyProfile screen, where the
     * change is carried out, and from Dashboard's Profile tab, where only the started intent is
     * checked.
     */
    @Test
    public void changePasswordWhileLoggedInFromMyProfileAndTheProfileTab() {
        logIn();
        MyProfile profile = Robolectric.buildActivity(MyProfile.class).setup().get();
        profile.findViewById(R.id.change_password).performClick();
        ChnagePassword change = open(profile, ChnagePassword.class);
        // Three characters is under the six-character minimum.
        setText(change, R.id.new_password, "abc");
        setText(change, R.id.confirm_new_password, "abc");
        assertEquals("Enter Min. 6 Characters password", tapForSnackbar(change, R.id.update_Button));
        setText(change, R.id.new_password, "newpass1");
        setText(change, R.id.confirm_new_password, "newpass2");
        assertEquals("Enter Same Password", tapForSnackbar(change, R.id.update_Button));
        setText(change, R.id.confirm_new_password, "newpass1");
        change.findViewById(R.id.update_Button).performClick();
        waitForAlert("Password updated successfully").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("newpass1", Backend.store().user(1).password);
        // After the success alert is dismissed, the screen closes itself.
        assertTrue(change.isFinishing());

        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        settle(); // the Home tab has loaded before anything else is tapped
        openProfileTab(dashboard);
        // requireView throws when the fragment has no view, so a tab that failed to open fails
        // here.
        profileTab(dashboard).requireView().findViewById(R.id.change_password).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ChnagePassword.class.getName(), next.getComponent().getClassName());
        // The tab passes the saved ID, "1", as the id extra.
        assertEquals("1", next.getStringExtra("id"));
    }

    /**
     * Edits every profile field and the picture in MyProfile reached from the drawer. It then
     * checks that Dashboard's drawer header shows the new name once Dashboard is resumed.
     */
    @Test
    public void editProfileInMyProfileWithAPictureUpdatesTheDrawerHeader() throws IOException {
        logIn();
        ActivityController<Dashboard> home = Robolectric.buildActivity(Dashboard.class).setup();
        settle(); // the Home tab has loaded before anything else is tapped
        home.get().findViewById(R.id.myProfile).performClick();
        MyProfile profile = open(home.get(), MyProfile.class);
        // Dashboard is paused as leaving it would pause it, so that home.resume() below stands for
        // coming back, which is when the header is expected to refresh.
        home.pause();
        assertEquals("devotee@example.com", ((TextView) profile.findViewById(R.id.u_email)).getText().toString());

        profile.findViewById(R.id.profile_pic).performClick();
        // MyProfile starts the picker itself, so the same activity both holds the cache file and
        // receives the result.
        File picture = pick(profile, profile, "face.png");
        setText(profile, R.id.u_name, "Asha Devi");
        setText(profile, R.id.u_email, "asha@example.com");
        setText(profile, R.id.u_mobile, "9123456780");
        profile.findViewById(R.id.update_profile).performClick();

        // The toast is the sign of success, and waitFor also waits until the update request has
        // finished.
        waitFor(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The picture must reach the backend byte for byte, under the file name written by pick.
        assertStoredProfile(picture);
        assertEquals("Asha Devi", AppData.getString(profile, "USER_NAME"));
        assertEquals("asha@example.com", AppData.getString(profile, "USER_EMAIL"));
        assertEquals("9123456780", AppData.getString(profile, "USER_MOBILE"));
        home.resume();
        assertEquals("Asha Devi", ((TextView) home.get().findViewById(R.id.headerUserName)).getText().toString());
    }

    /**
     * The tab version of the edit. Fields are set on the fragment's view, and the picker result is
     * delivered to Dashboard.
     */
    @Test
    public void editProfileInTheProfileTabWithAPicture() throws IOException {
        logIn();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        settle(); // the Home tab has loaded before anything else is tapped
        openProfileTab(dashboard);
        View tab = profileTab(dashboard).requireView();
        tab.findViewById(R.id.profile_pic).performClick();
        // The tab's picker request is recorded on its host, so Dashboard serves as both the screen
        // and the host for pick.
        File picture = pick(dashboard, dashboard, "tab.png");
        ((TextView) tab.findViewById(R.id.u_name)).setText("Asha Devi");
        ((TextView) tab.findViewById(R.id.u_email)).setText("asha@example.com");
        ((TextView) tab.findViewById(R.id.u_mobile)).setText("9123456780");
        tab.findViewById(R.id.update_profile).performClick();

        waitFor(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertStoredProfile(picture);
        assertEquals("Asha Devi", AppData.getString(dashboard, "USER_NAME"));
        assertEquals("9123456780", AppData.getString(dashboard, "USER_MOBILE"));
    }

    /**
     * Logout from the drawer asks for confirmation. Confirming clears the session and opens Login,
     * and afterwards the Profile tab of a new Dashboard also sends the user to Login.
     */
    @Test
    public void logoutClearsTheSessionAndTheProfileTabAsksToLogInAgain() {
        logIn();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        settle(); // the Home tab has loaded before anything else is tapped
        dashboard.findViewById(R.id.logout).performClick();
        // The confirm dialog is the androidx AlertDialog, not android.app.AlertDialog, so it is
        // taken from ShadowDialog rather than ShadowAlertDialog.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppData.getBoolean(dashboard, "login_status"));
        // Logout is expected to leave a single space, not an empty string, under ID and
        // ACCESS_TOKEN.
        assertEquals(" ", AppData.getString(dashboard, "ID"));
        assertEquals(" ", AppData.getString(dashboard, "ACCESS_TOKEN"));
        assertTrue(dashboard.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        Dashboard after = Robolectric.buildActivity(Dashboard.class).setup().get();
        settle(); // the Home tab has loaded before anything else is tapped
        openProfileTab(after);
        // With no session, opening the tab must start Login.
        assertEquals(Login.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the screen the given one started last, checking it is the expected one. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened once. A null here means nothing was started and ends in a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building from the started intent carries its extras, such as the id OtpVerify passes,
        // into the new screen.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Every field is overwritten on each call, so one call sets up a whole case whatever an
     * earlier case left behind.
     */
    private static void fillRegistration(Activity reg, String name, String email, String mobile, String pass, String confirm) {
        setText(reg, R.id.user_Name, name);
        setText(reg, R.id.email_register, email);
        setText(reg, R.id.mobileNumber, mobile);
        setText(reg, R.id.user_password, pass);
        setText(reg, R.id.user_confirm_password, confirm);
    }

    private static void logIn(Activity login, String phone, String password) {
        // On Login the phone number goes into the view whose id is email.
        setText(login, R.id.email, phone);
        setText(login, R.id.password, password);
        login.findViewById(R.id.login_Button).performClick();
    }

    /**
     * The item view inside the menu view is clicked, as a user's tap would be, rather than the
     * selection being set in code.
     */
    private static void openProfileTab(Activity dashboard) {
        BottomNavigationView nav = dashboard.findViewById(R.id.bottomNavigation);
        ((ViewGroup) nav.getChildAt(0)).getChildAt(0).performClick(); // the menu's first item, Profile
        // Idle lets the tab switch and its fragment transaction run, so profileTab then finds the
        // new fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment profileTab(Dashboard dashboard) {
        // Returns whatever fragment fills the container at the moment. Callers rely on its views
        // to show it is the profile tab.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.frag_container_dashboard);
    }

    /** Answers the ImagePicker the screen started with a picture written to the app's cache dir. */
    private static File pick(Activity screen, Activity host, String name) throws IOException {
        // The picker must have been started for a result, and that record is what receiveResult
        // answers.
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        File file = new File(screen.getCacheDir(), name);
        // The file's content includes its name, for example "picture face.png", so two picked
        // files differ in their bytes.
        Files.write(file.toPath(), ("picture " + name).getBytes(StandardCharsets.UTF_8));
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Idle runs the screen's result handling before the file is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    private static void assertStoredProfile(File picture) throws IOException {
        Store.User u = Backend.store().user(1);
        assertEquals("Asha Devi", u.name);
        assertEquals("asha@example.com", u.email);
        assertEquals("9123456780", u.phone);
        // Only the file name and the exact bytes are compared, not the path.
        assertEquals(picture.getName(), u.picture.filename);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), u.picture.bytes);
    }

    /** Clicks and lets the snackbar animate in; returns the text of the one showing. */
    private static String tapForSnackbar(Activity a, int button) {
        a.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The search starts from the decor view, where the snackbar is attached.
        return snackbarText(a.getWindow().getDecorView());
    }

    /** Waits for the stand-in's reply, advancing the clock so a replaced snackbar can animate out. */
    private static void waitForSnackbar(Activity a, String text) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return text.equals(snackbarText(a.getWindow().getDecorView()));
        });
    }

    private static String snackbarText(View v) {
        // The message view is found by the Material library's snackbar_text id wherever it sits in
        // the tree.
        if (v.getId() == com.google.android.material.R.id.snackbar_text) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            // Children are visited last first, so when two snackbars are in the tree the one added
            // later is found.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                String t = snackbarText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        // Null means no snackbar is in this subtree.
        return null;
    }

    private static AlertDialog waitForAlert(String message) {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf turns a missing message into "null", so a dialog without a message
            // never matches, and a dismissed dialog is skipped as well.
            return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
        });
        // Nothing runs between the match and this read, so it returns the dialog that matched.
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
