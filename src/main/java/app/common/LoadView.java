/*
 * Contract for a view that shows or hides a loading indicator and reports whether it is loading.
 * It also holds data of type T, displays a result object and can refresh.
 */
package app.common;

public interface LoadView<T> {
  /**
   * 显示加载进度条
   */
  void showLoading();

  /**
   * 隐藏加载进度条
   */
  void hideLoading();

  /**
   * 获取信息显示文本
   */
  String getMessage();

  /**
   * 文件标题
   */
  String getTitle();

  /**
   * 获取数据
   */
  T getData();

  /**
   * 设置数据..
   */
  void setData(T courseBean);

  /**
   * 当前是否正在加载中...
   */
  boolean isLoading();

  T getItem();

  /**
   * 显示加载信息
   */
  void showResult(Object result);

  /**
   * 刷新...
   */
  void refresh();
}
