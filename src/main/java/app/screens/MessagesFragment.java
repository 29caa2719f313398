/*
 * Chat screen that lists stored chat messages and sends the typed text to the server. After
 * initViews finds the views it calls bindListeners, which wires the three buttons, loads every
 * stored message into a new ChatAdapter and starts watching keyboard visibility. A send click
 * checks length and connectivity, then posts the Base64-encoded text, user id and saved stack
 * trace. On success it switches to the UI thread to store the text through saveMessage, clear the
 * input and clear the saved stack trace. saveMessage appends to the adapter and inserts a database
 * row inside one transaction.
 */
package app.screens;

import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.db.DBMainData;
import talnetia.alvolia_fan.modules.realm.ChatBotItemRealm;
import talnetia.alvolia_fan.views.ImageViewTheme;

import java.util.ArrayList;

import app.adapters.ChatAdapter;
import app.debug.CrashHandler;
import app.keyboard.SystemUtils;
import app.alvolia.ConnectivityReceiver;
import app.alvolia.UserManager;

import network.ApiClient;
import network.BasicParam;
import network.RequestParam;

import ui.fragment.BaseFragment;

public class MessagesFragment extends BaseFragment implements View.OnClickListener {

    ImageViewTheme backButton;
    ImageView sendButton;
    public EditText messageInput;
    ListView chatList;
    ArrayList<ChatBotItemRealm> messages;
    ChatAdapter chatAdapter;
    ImageView clearButton;
    /**
     * Last keyboard state seen by onKeyboardVisibilityChanged; it starts false and changes only
     * when the reported state differs.
     */
    boolean keyboardVisible;

    /**
     * Rebuilds the list and the adapter from scratch on each call, so repeated calls replace the
     * shown rows rather than append to them; the list is then scrolled to the newest entry.
     */
    public void loadMessages() {
        messages = new ArrayList<>();
        messages.addAll(getMainActivity().getDatabase().getTChatMessages().getAllList());
        chatAdapter = new ChatAdapter(this, messages);
        chatList.setAdapter(chatAdapter);
        // Skipped for an empty table, where the last index would be -1.
        if (messages.size() > 0) {
            chatList.setSelection(messages.size() - 1);
        }
    }

    public void onKeyboardVisibilityChanged(boolean opened) {
        // Only a change of state flips the flag; repeated reports of the same state, which arrive
        // on every layout pass, leave it alone.
        if (opened && !keyboardVisible) {
            keyboardVisible = true;
        } else if (!opened && keyboardVisible) {
            keyboardVisible = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_top_back:
                getMainActivity().goBack();
                break;
            case R.id.ivSendMess:

                // Text shorter than three characters is refused with a toast: "hi" (2) is refused,
                // while "hey" (3) goes on. When the device is not connected the click has no
                // effect.
                if (messageInput.getText().toString().length()<3){
                    Toast.makeText(getMainActivity(), "Введите сначала Ваш текст письма.", Toast.LENGTH_LONG).show();
                }
                else if (ConnectivityReceiver.getInstance().isConnected()) {

                    int userID = UserManager.getInstance().getUserAuth().getUserID();
                    ArrayList<RequestParam> params = new ArrayList<>();
                    // Each value is sent as Base64 of its platform-default bytes; Base64.DEFAULT
                    // also appends a line break to the encoded text.
                    params.add(new BasicParam("mess", Base64.encodeToString(messageInput.getText().toString().getBytes(), Base64.DEFAULT)));
                    params.add(new BasicParam("user_id", Base64.encodeToString(String.valueOf(userID).getBytes(), Base64.DEFAULT)));
                    // The stack trace saved by CrashHandler goes along with every message and is
                    // reset to an empty string only after a successful send.
                    params.add(new BasicParam("stacktrace", Base64.encodeToString(CrashHandler.readStackTrace(AppMain.getAppContext()).getBytes(), Base64.DEFAULT)));
                    ApiClient.getInstance().sendSimpleRequest("send_usermess", params, new ApiClient.ResponseCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // The callback is not assumed to run on the main thread, so the view
                            // and toast work is posted there.
                            getMainActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The text is read again from the input at this point, so it
                                    // is whatever the field holds when the response arrives, not
                                    // necessarily what was sent. An empty field is not saved.
                                    String message = messageInput.getText().toString();
                                    if (message.length() > 0) {
                                        saveMessage(message);
                                    }
                                    messageInput.setText("");
                                    Toast.makeText(getMainActivity(), "Ваше сообщение отправлено!", Toast.LENGTH_LONG).show();
                                    CrashHandler.writeStackTrace("");
                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                        }
                    });
                }
                break;
            case R.id.ivMessTextClear:
                messageInput.setText("");
                break;
        }
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // Needs chatList, so initViews must have found the views before this runs.
        loadMessages();
        watchKeyboardVisibility();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_messages_screen;
    }

    @Override
    public void initViews(View view) {
        backButton = view.findViewById(R.id.btn_top_back);
        messageInput = view.findViewById(R.id.etMess);
        sendButton = view.findViewById(R.id.ivSendMess);
        chatList = view.findViewById(R.id.lvChatList);
        clearButton = view.findViewById(R.id.ivMessTextClear);
        bindListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Routes back navigation through the back button's click handler, which calls goBack.
        backButton.performClick();
    }

    private void watchKeyboardVisibility() {
        messageInput.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Called on every layout pass of the view tree, so the check runs often
                        // and onKeyboardVisibilityChanged filters out repeats.
                        boolean opened = SystemUtils.isKeyboardVisible(messageInput.getRootView());
                        onKeyboardVisibilityChanged(opened);
                    }
                });
    }

    public void saveMessage(final String message) {
        getMainActivity().getDatabase().executeTransaction(new DBMainData.OnDBTransactionCompile() {
            @Override
            public void compile(Object db) {

                // Two separate ChatBotItemRealm objects with the same values are built: one for
                // the on-screen adapter and one for the database row.
                chatAdapter.addItem(new ChatBotItemRealm(message, UserManager.getInstance().getUserObject().getUserId(), -1));
                chatAdapter.notifyDataSetChanged();
                // Scrolls to the last index of the list that loadMessages handed to the adapter.
                chatList.setSelection(messages.size() - 1);
                getMainActivity().getDatabase().getTChatMessages().insertRow(new ChatBotItemRealm(message, UserManager.getInstance().getUserObject().getUserId(), -1));

            }
        });

    }

}
