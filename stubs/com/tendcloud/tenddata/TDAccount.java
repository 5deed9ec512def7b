// Stand-in for TalkingData's account types (not served).
package com.tendcloud.tenddata;

public final class TDAccount {
    public enum AccountType { ANONYMOUS, REGISTERED }
}
