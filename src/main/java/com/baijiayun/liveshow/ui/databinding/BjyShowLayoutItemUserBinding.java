// Generated from res/layout/bjy_show_layout_item_user.xml, as the data binding compiler writes it:
// the avatar and the name show the user's.
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.liveshow.ui.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds a user row: setUser copies the user's name and avatar into the two views, while getUser
 * returns the last model set.
 */
public final class BjyShowLayoutItemUserBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView userAvatarIv;

  @NonNull
  public final TextView userNameTv;

  @Nullable
  private IUserModel user;

  /**
   * Both views are found once, at construction, by id under the given root, so later updates need
   * no lookups.
   */
  private BjyShowLayoutItemUserBinding(@NonNull View root) {
    super(root);
    userAvatarIv = root.findViewById(R.id.user_avatar_iv);
    userNameTv = root.findViewById(R.id.user_name_tv);
  }

  @Nullable
  public IUserModel getUser() {
    return user;
  }

  /**
   * Stores the user and updates both views at once. Passing null sets the name to null and gives
   * Glide a null model, so a reused row keeps nothing of its last user.
   */
  public void setUser(@Nullable IUserModel user) {
    this.user = user;
    userNameTv.setText(user == null ? null : user.getName());
    // Glide.with(view) ties the load to the view's host lifecycle. A new load into the same
    // ImageView cancels its earlier one, so a late avatar cannot land on a reused row.
    Glide.with(userAvatarIv).load(user == null ? null : user.getAvatar()).into(userAvatarIv);
  }

  /**
   * bind only wraps a view that is already inflated; it does not check which layout the view came
   * from.
   */
  @NonNull
  public static BjyShowLayoutItemUserBinding bind(@NonNull View view) {
    return new BjyShowLayoutItemUserBinding(view);
  }
}
