/*
 * Declares the public class YKAppSign, which has no fields or methods.
 */
package com.valrolio.simplefinance.ykbaselib.YKSecurity;

public class YKAppSign {

}
