// Stand-in for xlog's obfuscated backup strategy: the real NeverBackupStrategy.
package com.elvishew.xlog.e.a.a;

import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;

public class c_2 extends NeverBackupStrategy {
}
