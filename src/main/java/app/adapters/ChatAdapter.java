/*
 * Array adapter over chat messages. Each row shows either the incoming or the outgoing bubble,
 * depending on the sender id.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.modules.realm.ChatBotItemRealm;
import ui.fragment.BaseFragment;

/** The feedback chat: the server's messages (from -1) on one side, the player's on the other. */
public class ChatAdapter extends ArrayAdapter<ChatBotItemRealm> {

    public ChatAdapter(BaseFragment host, ArrayList<ChatBotItemRealm> messages) {
        // The given list becomes the adapter's backing list, so ArrayAdapter's add writes into it.
        super(host.getMainActivity(), R.layout.item_chat_bot, messages);
    }

    /** Adds to the list the adapter was given as well. */
    public void addItem(ChatBotItemRealm message) {
        // ArrayAdapter's add also notifies the list by default, so the new message appears at
        // once.
        add(message);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_bot, parent, false);
        ChatBotItemRealm message = getItem(position);
        // A sender id of -1 marks a server message; any other id is the player's.
        boolean fromServer = message.getUserFromID() == -1;
        // Both containers are set on every bind, because a recycled row may have shown the other
        // side.
        convertView.findViewById(R.id.llFromMess).setVisibility(fromServer ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.llToMess).setVisibility(fromServer ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(fromServer ? R.id.tvFromMess : R.id.tvToMess)).setText(message.getTextMess());
        return convertView;
    }
}
