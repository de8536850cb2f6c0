/*
 * Receives a friend row's send action by id, or its remove action by QR code and id.
 */
package app.donation.adapter;

public interface FriendActionCallback {
    void onFriendSend(String idFriend);
    void onFriendRemove(String qr, String idFriend);
}
