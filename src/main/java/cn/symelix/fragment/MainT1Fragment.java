/*
 * Empty fragment subclass; all its behaviour comes from the support Fragment class.
 */
package cn.symelix.fragment;

import android.support.v4.app.Fragment;

public class MainT1Fragment extends Fragment {
}
