/*
 * Routes a tap on a friend row's button to the adapter's FriendActionCallback. Action 0 calls
 * onFriendRemove with the QR code and friend id, and any other value calls onFriendSend with the
 * id.
 */
package app.donation.adapter;

import android.view.View;

public final class FriendClickListener implements View.OnClickListener {

    public final FriendListAdapter adapter;
    public final String friendId, qrCode;
    public final int action;

    public FriendClickListener(FriendListAdapter adapter, String qr, String id_friend, int act) {
        action = act;
        this.adapter = adapter;
        qrCode = qr;
        friendId = id_friend;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                adapter.listener.onFriendRemove(qrCode, friendId);
                break;
            default:
                adapter.listener.onFriendSend(friendId);
        }
    }
}
