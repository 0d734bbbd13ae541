package cn.symelix.view;

/**
 * 这是为了检查一个View是否处于滚动顶部或者底部的接口。如果我们想让一个自定义的View生效，就需要实现这个接口
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉
	 * 
	 */
	boolean canPullDown();

	/**
	 * 判断是否可以上拉
	 * 
	 */
	boolean canPullUp();

}
