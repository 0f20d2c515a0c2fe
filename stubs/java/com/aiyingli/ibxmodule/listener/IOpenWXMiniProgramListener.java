// Small working replacement of the IBX offer-wall SDK (com.aiyingli.ibxmodule), written for this
// project as a plain stand-in: only the members the app calls.
package com.aiyingli.ibxmodule.listener;

/**
 * Asked to open a WeChat mini program when an offer-wall page wants one.
 */
public interface IOpenWXMiniProgramListener {
    void openMiniProgram(String id, String path);
}
