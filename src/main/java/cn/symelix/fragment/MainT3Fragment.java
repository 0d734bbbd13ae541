package cn.symelix.fragment;

/**
 * 首页(第1、3个标签)
 */
public class MainT3Fragment extends MainT2Fragment {
}
