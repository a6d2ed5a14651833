/*
 * Builds fragments by reflection and gives each one an arguments Bundle. That bundle holds an int
 * "type", is supplied by the caller, or holds a "downloadClassification" string. getType reads the
 * "type" value back inside the fragment.
 */
package app.common;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

public class FragmentFactory {

  public static <TYPE extends Fragment> TYPE createWithType(int type, Class<TYPE> clz) {

    TYPE fragment = null;
    // The fragment class needs a public no-argument constructor. If reflection fails, the error is
    // logged and null is returned, so callers must handle null.
    try {
      // 使用反射创建fragment.
      fragment = clz.newInstance();
      // 向Fragment中传递数据,使用bundle保存数据.
      Bundle bundle = new Bundle();
      bundle.putInt("type", type);
      fragment.setArguments(bundle);

    } catch (IllegalAccessException | InstantiationException e) {
      Log.e("TAG", e.getMessage());
    }
    return fragment;
  }

  public static <TYPE extends Fragment> TYPE createWithArguments(Bundle bundle, Class<TYPE> clz) {

    TYPE fragment = null;
    try {
      // 使用反射创建fragment.
      fragment = clz.newInstance();
      // 向Fragment中传递数据,使用bundle保存数据.
      fragment.setArguments(bundle);
    } catch (IllegalAccessException | InstantiationException e) {
      Log.e("TAG", e.getMessage());
    }
    return fragment;
  }

  public static <TYPE extends Fragment> TYPE createWithClassification(String id, Class<TYPE> clz) {
    TYPE fragment = null;
    try {
      // 使用反射创建fragment.
      fragment = clz.newInstance();
      // 向Fragment中传递数据,使用bundle保存数据.
      Bundle bundle = new Bundle();
      bundle.putString("downloadClassification",id);
      fragment.setArguments(bundle);
    } catch (IllegalAccessException | InstantiationException e) {
      Log.e("TAG", e.getMessage());
    }

    return fragment;
  }

  /**
   * 获取数据类型, bundle 为空时返回 0.
   */
  public static int getType(Bundle bundle) {
    int type = 0;
    if (bundle != null) {
      // A bundle without a "type" key also yields 0, since Bundle.getInt defaults to 0.
      type = bundle.getInt("type");
    }
    return type;
  }
}
