/*
 * Lists friends from string maps, each row showing a name, an avatar loaded through Picasso and
 * one action button. The mode decides the button: 0 labels it remove and any other value send.
 * Both attach a FriendClickListener, which forwards the tap to the FriendActionCallback given to
 * the constructor. All rows share the default view type and one layout.
 */
package app.donation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.RequestCreator;

import app.library.LibraryDatabase;
import app.library.RoundedCornerTransform;

import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class FriendListAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final ArrayList<HashMap<String, String>> friends;
    public final int mode;
    public final FriendActionCallback listener;
    public final LibraryDatabase imageManager;

    public FriendListAdapter(ArrayList<HashMap<String, String>> data, AppCompatActivity this_, int mode, FriendActionCallback listener){
        friends = data;
        context = this_;
        this.mode = mode;
        this.listener = listener;
        imageManager = LibraryDatabase.getInstance(this_);
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.friend_list_item, parent, false);
        FriendViewHolder holder = new FriendViewHolder(view);
        holder.name = view.findViewById(R.id.fullname);
        holder.avatar = view.findViewById(R.id.profileImage);
        holder.actionButton = view.findViewById(R.id.btnSend);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final HashMap<String, String> friend = friends.get(position);
        FriendViewHolder viewHolder = (FriendViewHolder) holder;
        viewHolder.name.setText(friend.get("nama"));
        RequestCreator req = imageManager.createPicasso().load(friend.get("url"));
        req.fit();
        req.centerCrop();
        req.placeholder(R.drawable.ic_user);
        ImageView impView = viewHolder.avatar;
        req.into(impView, null);

        // "id_friend" and "qr" are passed on unchanged, so a missing key reaches the callback as
        // null.
        String idFriend = friend.get("id_friend");
        String qrCode = friend.get("qr");
        viewHolder.name.setText(friend.get("nama"));
        // This second request targets the same ImageView but adds the rounded-corner transform.
        // Picasso cancels an earlier pending request for a target, so this request decides the
        // final avatar.
        RequestCreator req_ = imageManager.createPicasso().load(friend.get("url"));
        req_.fit();
        req_.centerCrop();
        req_.transform(new RoundedCornerTransform(22));
        req_.placeholder(R.drawable.ic_user);
        req_.into(impView, null);
        // Mode 0 sends action 0, which leads to onFriendRemove; any other mode sends action 1,
        // which leads to onFriendSend.
        if(mode == 0){
            viewHolder.actionButton.setText(context.getString((R.string.remove)));
            viewHolder.actionButton.setOnClickListener(new FriendClickListener(this, qrCode, idFriend, 0));
        } else {
            viewHolder.actionButton.setText(context.getString((R.string.send)));
            viewHolder.actionButton.setOnClickListener(new FriendClickListener(this, qrCode, idFriend, 1));
        }
    }

}
