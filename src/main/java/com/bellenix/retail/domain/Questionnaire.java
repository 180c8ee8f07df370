/*
 * Carries one questionnaire: its text, the brand, shop and mall it belongs to, counts, point and
 * coupon rewards, a per-user flag and the flat list of its questions. Questions shown only after a
 * given answer sit in the same list, tied to that answer by group-by question and option ids, and
 * getGroupQuestions picks them out for one chosen option. setQuestions must come first, or that
 * lookup finds nothing.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷
 */
public class Questionnaire extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private Long brandId;
    private String brandLogoImageUrl;
    private Long retailId;
    private String retailName;
    private String mallName;
    private Integer totalNumber;
    private Integer doneNumber;
    private Integer bellenixPointsReward;
    private Integer memberPointsReward;
    /**
     * Coupon rewards are kept in a list apart from the two point rewards above; setRewards stores
     * the caller's list without copying it.
     */
    private List<QuestionnaireCouponReward> rewards;
    private Boolean userDid;
    /**
     * Every question sits in this one flat list, top-level and follow-up alike; the follow-ups are
     * found through getGroupQuestions by their group-by ids.
     */
    private List<Question> questions;

    /**
     * The questions shown only when option optionId of question questionId is chosen.
     */
    public List<Question> getGroupQuestions(Long questionId, Long optionId) {
        // A new list on each call, so callers may change it without touching questions.
        List<Question> result = new ArrayList<Question>();
        if (questions != null) {
            for (Question q : questions) {
                // equals is called on the arguments, so neither may be null; a question whose
                // group ids are null never matches. Example: with questions grouped by (7, 70),
                // (7, 71) and (null, null), getGroupQuestions(7L, 70L) returns only the first, in
                // list order.
                if (questionId.equals(q.getGroupByQuestionId()) && optionId.equals(q.getGroupByQuestionOptionId())) {
                    result.add(q);
                }
            }
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Long getBrandId() {
        return brandId;
    }

    public String getBrandLogoImageUrl() {
        return brandLogoImageUrl;
    }

    public Long getRetailId() {
        return retailId;
    }

    public String getRetailName() {
        return retailName;
    }

    public String getMallName() {
        return mallName;
    }

    public Integer getTotalNumber() {
        return totalNumber;
    }

    public Integer getDoneNumber() {
        return doneNumber;
    }

    public Integer getBellenixPointsReward() {
        return bellenixPointsReward;
    }

    public Integer getMemberPointsReward() {
        return memberPointsReward;
    }

    public List<QuestionnaireCouponReward> getRewards() {
        return rewards;
    }

    public Boolean getUserDid() {
        return userDid;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public void setBrandLogoImageUrl(String brandLogoImageUrl) {
        this.brandLogoImageUrl = brandLogoImageUrl;
    }

    public void setRetailId(Long retailId) {
        this.retailId = retailId;
    }

    public void setRetailName(String retailName) {
        this.retailName = retailName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public void setTotalNumber(Integer totalNumber) {
        this.totalNumber = totalNumber;
    }

    public void setDoneNumber(Integer doneNumber) {
        this.doneNumber = doneNumber;
    }

    public void setBellenixPointsReward(Integer bellenixPointsReward) {
        this.bellenixPointsReward = bellenixPointsReward;
    }

    public void setMemberPointsReward(Integer memberPointsReward) {
        this.memberPointsReward = memberPointsReward;
    }

    public void setRewards(List<QuestionnaireCouponReward> rewards) {
        this.rewards = rewards;
    }

    public void setUserDid(Boolean userDid) {
        this.userDid = userDid;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
