// Stand-in for xlog's obfuscated file-name generator: the real DateFileNameGenerator.
package com.elvishew.xlog.e.a.b;

import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

public class b_2 extends DateFileNameGenerator {
}
