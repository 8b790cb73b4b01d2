/*
 * Drives the messaging screens against StubServer's data: messages signs in, starts
 * MessageActivity and waits for its thread list, and serverMessages reads back what the server
 * stored. The tests compare thread rows and the extras a tapped thread passes to ChatActivity,
 * post a new thread through the compose dialog, reach a chat through a notification link and
 * reply, check that recycled chat rows keep their own bubble, and check that failed sends change
 * neither the list nor the server. Loads finish asynchronously, so each step waits with waitUntil
 * before asserting.
 */
package com.torvobex.transportmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.torvobex.transportmanager.activities.ChatActivity;
import com.torvobex.transportmanager.activities.MessageActivity;
import com.torvobex.transportmanager.activities.NotificationActivity;
import com.torvobex.transportmanager.adapters.Msg_chat_details_adapter;
import com.torvobex.transportmanager.classes.SpinnerModel;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.classes.msg_chat_details;
import com.torvobex.transportmanager.stub.StubServer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Message threads, a new thread, chat and reply (issue 12). */
public class MessageTest extends AppTest {

    static MessageActivity messages() {
        signIn("manager", "manager123");
        MessageActivity screen = start(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // The thread list fills only after the load returns, so callers get a screen whose list
        // already has rows.
        waitUntil(() -> list(screen).getCount() > 0);
        return screen;
    }

    static ListView list(android.app.Activity screen) {
        // ChatActivity keeps its messages in my_list; the other screens used here keep theirs in
        // driverListview.
        return screen.findViewById(screen instanceof ChatActivity ? R.id.my_list : R.id.driverListview);
    }

    static JSONArray serverMessages() throws Exception {
        synchronized (StubServer.class) {
            // Reparsing the text copies the array, so a count taken before an action is not
            // changed by messages added later.
            return new JSONArray(StubServer.data().getJSONArray("messages").toString());
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void threadListOpensChatWithTheOtherParty() {
        MessageActivity screen = messages();
        ListView threads = list(screen);
        assertEquals(2, threads.getCount());
        View row = threads.getAdapter().getView(0, null, threads);
        assertEquals("Priya Nair", text(row, R.id.FisrtNameTv));
        // The thread's subject appears in the view with id driverMobileTV.
        assertEquals("Bus delay on Route A", text(row, R.id.driverMobileTV));
        assertEquals("Meera Das", text(threads.getAdapter().getView(1, null, threads), R.id.FisrtNameTv));

        // Tapping row 0 passes its parent id 141 and the other party's id 14 to ChatActivity.
        threads.performItemClick(null, 0, 0);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("141", chat.getStringExtra("message_parent_id"));
        assertEquals("14", chat.getStringExtra("message_to_id"));
        assertEquals("Priya Nair", chat.getStringExtra("message_reciever_name"));
        assertEquals("Bus delay on Route A", chat.getStringExtra("message_subject"));
    }

    @Test
    public void newThreadGoesToTheChosenUserAndRefusesEmptyInput() throws Exception {
        MessageActivity screen = messages();
        int before = serverMessages().length();
        shadowOf(screen).clickMenuItem(R.id.action_add);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Sending with subject and message empty must only toast; the server count stays at
        // before.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Enter a subject and a message".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, serverMessages().length());

        shadowOf(screen).clickMenuItem(R.id.action_add);
        // The second compose dialog is a new instance, so the wait ends only when the latest
        // dialog is no longer the first one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog compose = ShadowDialog.getLatestDialog();
        Spinner to = compose.findViewById(R.id.compose_to_sp);
        // The recipient is chosen by SpinnerModel id "12", not by position, so the spinner's order
        // does not matter.
        for (int i = 0; i < to.getCount(); i++) {
            if (((SpinnerModel) to.getItemAtPosition(i)).getId().equals("12")) to.setSelection(i);
        }
        ((EditText) compose.findViewById(R.id.compose_subject_et)).setText("Fuel card");
        ((EditText) compose.findViewById(R.id.compose_content_et)).setText("Please renew the fuel card.");
        ((AlertDialog) compose).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two threads plus the new one; the server appends it at index before, and the list shows
        // it as row 0.
        waitUntil(() -> list(screen).getCount() == 3);
        JSONObject added = serverMessages().getJSONObject(before);
        assertEquals("12", added.getString("message_to_id"));
        assertEquals("11", added.getString("message_from_id"));
        assertEquals("Fuel card", text(list(screen).getAdapter().getView(0, null, list(screen)), R.id.driverMobileTV));
    }

    @Test
    public void chatFromANotificationShowsTheThreadAndAReplyJoinsIt() throws Exception {
        signIn("manager", "manager123");
        NotificationActivity notification = start(NotificationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NotificationActivity.class).putExtra("redirection", true).putExtra("notify_link", "message/141/14/11"));
        Intent thread = shadowOf(notification).getNextStartedActivity();
        assertEquals("14", thread.getStringExtra("message_to_id"));
        ChatActivity chat = start(ChatActivity.class, thread);
        waitUntil(() -> list(chat).getCount() == 3);
        assertEquals("Bus delay on Route A", text(chat.getWindow().getDecorView(), R.id.subject_tv));
        assertEquals("Priya Nair", text(chat.getWindow().getDecorView(), R.id.name_tv));
        int before = serverMessages().length();

        EditText input = chat.findViewById(R.id.editText);
        input.setText("   ");
        // A message of spaces is not sent: after both clicks the server grows by exactly one and
        // the list by one.
        chat.findViewById(R.id.button).performClick();
        input.setText("Noted, thanks.");
        chat.findViewById(R.id.button).performClick();
        waitUntil(() -> list(chat).getCount() == 4);
        JSONObject sent = serverMessages().getJSONObject(before);
        assertEquals(before + 1, serverMessages().length());
        assertEquals("Noted, thanks.", sent.getString("message_content"));
        assertEquals("141", sent.getString("message_parent_id"));
        assertEquals("14", sent.getString("message_to_id"));
    }

    @Test
    public void scrolledChatRowsKeepTheBubbleOfTheirOwnMessage() {
        signIn("manager", "manager123");
        // A plain Activity hosts the adapter, so only Msg_chat_details_adapter's row binding is
        // tested.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<msg_chat_details> chat = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            // Every third message (i % 3 == 0) goes from 11 to 14 and needs the sender bubble; the
            // rest come from 14. Position 3 needs msgsendertv, position 4 msgrecievertv.
            chat.add(new msg_chat_details("" + i, i % 3 == 0 ? "11" : "14", i % 3 == 0 ? "14" : "11", "Message " + i, "2024-05-06 09:35:00"));
        }
        ListView lv = new ListView(screen);
        screen.setContentView(lv);
        lv.setAdapter(new Msg_chat_details_adapter(screen, R.layout.msg_chat_details_element_sender, chat));
        // Scrolling in steps of five makes the ListView reuse rows built for other positions, so a
        // row first bound one way must bind the other way when reused.
        for (int first = 0; first < chat.size(); first += 5) {
            lv.setSelection(first);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < lv.getChildCount(); c++) {
                int p = lv.getFirstVisiblePosition() + c;
                assertNotNull("row " + p, lv.getChildAt(c).findViewById(p % 3 == 0 ? R.id.msgsendertv : R.id.msgrecievertv));
            }
        }
    }

    @Test
    public void failedSendsAreNotShownAndASendAfterAFailedLoadWorks() throws Exception {
        MessageActivity screen = messages();
        list(screen).performItemClick(null, 1, 1);
        Intent thread = shadowOf(screen).getNextStartedActivity();
        // The wrong key is stored before the chat starts, so both the thread load and the first
        // send are refused.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putString("api_key", "wrong").commit();
        ChatActivity chat = start(ChatActivity.class, thread);
        waitUntil(() -> chat.findViewById(R.id.msg_loading_rl).getVisibility() != View.VISIBLE);
        // Clearing the toast log means the next wait can match only a toast raised by this send.
        ShadowToast.reset();
        EditText input = chat.findViewById(R.id.editText);
        input.setText("Any news?");
        chat.findViewById(R.id.button).performClick();
        waitUntil(() -> "Invalid customer id or api key".equals(ShadowToast.getTextOfLatestToast()));
        // The refused send added nothing: the list still has no adapter.
        assertNull(list(chat).getAdapter());

        PreferenceManager.getDefaultSharedPreferences(screen).edit().putString("api_key", "tm-4f2a9c71").commit();
        input.setText("Any news?");
        chat.findViewById(R.id.button).performClick();
        // Because the thread never loaded, the only row is the reply just sent.
        waitUntil(() -> list(chat).getAdapter() != null && list(chat).getCount() == 1);

        // No server behind the send: nothing is shown as sent.
        Field url = ChatActivity.class.getDeclaredField("UrlObject");
        // UrlObject is private, so reflection reaches it to change this screen's send address
        // only.
        url.setAccessible(true);
        ((UrlContainer) url.get(chat)).send_message = "http://127.0.0.1:9/api/message/reply";
        int before = serverMessages().length();
        input.setText("Lost words");
        chat.findViewById(R.id.button).performClick();
        // The loading panel hiding marks the end of the failed request before counts are taken.
        waitUntil(() -> chat.findViewById(R.id.msg_loading_rl).getVisibility() != View.VISIBLE);
        assertEquals(1, list(chat).getCount());
        assertEquals(before, serverMessages().length());
    }
}
