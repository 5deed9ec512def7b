// Stand-in for xlog's obfuscated Android printer: the real AndroidPrinter.
package com.elvishew.xlog.e;

import com.elvishew.xlog.printer.AndroidPrinter;

public class a_2 extends AndroidPrinter {
}
