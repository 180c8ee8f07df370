/*
 * Holds a user's coin account as four counts: the balance, today's income and expense, and the
 * number of shops followed. Each is a boxed Integer stored as given; nothing here updates the
 * balance from income or expense.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 用户的猫币账户
 */
public class UserBellenixMember extends BasicDomain {
    private static final long serialVersionUID = 1L;

    /**
     * The test harness reads this same balance from the stub server's store under
     * bellenixMember.bellenixPoints.
     */
    private Integer bellenixPoints;
    private Integer todayIncome;
    private Integer todayExpense;
    private Integer followRetailNumber;

    public Integer getBellenixPoints() {
        return bellenixPoints;
    }

    public Integer getTodayIncome() {
        return todayIncome;
    }

    public Integer getTodayExpense() {
        return todayExpense;
    }

    public Integer getFollowRetailNumber() {
        return followRetailNumber;
    }

    public void setBellenixPoints(Integer bellenixPoints) {
        this.bellenixPoints = bellenixPoints;
    }

    public void setTodayIncome(Integer todayIncome) {
        this.todayIncome = todayIncome;
    }

    public void setTodayExpense(Integer todayExpense) {
        this.todayExpense = todayExpense;
    }

    public void setFollowRetailNumber(Integer followRetailNumber) {
        this.followRetailNumber = followRetailNumber;
    }
}
