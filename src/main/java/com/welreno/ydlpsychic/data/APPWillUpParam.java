/*
 * Carries one OS type code, fixed at construction, in a public field.
 */
package com.welreno.ydlpsychic.data;

public class APPWillUpParam {
    public int ostype;
    public APPWillUpParam(int os) {
        this.ostype = os;
    }
}
