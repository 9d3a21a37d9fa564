/*
 * Checks DropDown, built on a hand-made row of four buttons, and checks ServiceHandler against the
 * replacement server, including what it returns for a stopped server and for a missing network.
 */
package com.IxneNix.word_by_word_Quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void dropDownStartsClosedTogglesAndHandsOnEachButtonsClick() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout menu = new LinearLayout(context);
        // These are the ids DropDown looks up in the menu. Their order is also the order of the
        // expected clicks.
        int[] ids = {R.id.rateus, R.id.facebooklike, R.id.moreapp, R.id.invitefriends};
        for (int id : ids) {
            Button button = new Button(context);
            button.setId(id);
            menu.addView(button);
        }
        // A newly built DropDown hides the menu at once.
        DropDown dropDown = new DropDown(context, menu);
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(dropDown.isOPen());
        dropDown.showHideMenu();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(dropDown.isOPen());
        dropDown.showHideMenu();
        // Closing flips isOPen immediately, but the menu only becomes GONE after 500 ms of looper
        // time.
        assertFalse(dropDown.isOPen());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, menu.getVisibility());

        List<String> clicks = new ArrayList<>();
        // The listener is set after construction and still receives each button's click, one call
        // per button, in button order.
        dropDown.setOnbuttonListener(new DropDown.OndropDownButtonListener() {
            public void onRatusClick() { clicks.add("rate"); }
            public void onFblikeClick() { clicks.add("facebook"); }
            public void onMoreAppClick() { clicks.add("more"); }
            public void onInviteFriendsClick() { clicks.add("invite"); }
        });
        for (int id : ids) {
            menu.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList("rate", "facebook", "more", "invite"), clicks);
    }

    @Test
    public void serviceHandlerGetsAndPostsAndGivesErrorsAsStrings() throws Exception {
        ReplacementServer server = new ReplacementServer();
        String url = server.url() + "admin/our_other_apps/our_other_apps_process.php";
        // The same five parameters go with both the POST and the GET call.
        List<NameValuePair> params = Arrays.asList(new BasicNameValuePair("data", "interstitial"),
                new BasicNameValuePair("pkg", "com.example.other"), new BasicNameValuePair("lang", "english"),
                new BasicNameValuePair("company", "SampleStudio"), new BasicNameValuePair("content", "islamic"));
        ServiceHandler http = new ServiceHandler(RuntimeEnvironment.getApplication());
        String posted = http.makeServiceCall(url, ServiceHandler.POST, params);
        // posted doubles as the failure message, so a mismatch prints the body. The body must
        // include the prayer-times entry and leave out the alphabet one.
        assertTrue(posted, posted.contains("\"title\":\"Prayer times\"") && !posted.contains("alphabet"));
        // A GET with the same parameters must return exactly the POST body, and a GET without
        // parameters returns "[]".
        assertEquals(posted, http.makeServiceCall(url, ServiceHandler.GET, params));
        assertEquals("[]", http.makeServiceCall(url, ServiceHandler.GET));

        server.stop();
        // With the server stopped, the call still returns a String containing "!Error!" rather
        // than throwing.
        assertTrue(http.makeServiceCall(url, ServiceHandler.POST, params).contains("!Error!"));
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network gives a separate fixed error string.
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals("Network Connection !Error!", http.makeServiceCall(url, ServiceHandler.GET));
    }
}
