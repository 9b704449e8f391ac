/*
 * Holds one withdrawal profile with a type code, which the constructor always sets to 1, plus
 * optional extra text.
 */
package com.calvavo;

import com.calvavo.model.WithdrawalProfile;

public final class WithdrawEntry {

    public int type;
    public WithdrawalProfile withdrawalProfile;
    public String extraText;

    WithdrawEntry(WithdrawalProfile withdraw) {
        super();
        this.withdrawalProfile = withdraw;
        this.type = 1;
    }
}
