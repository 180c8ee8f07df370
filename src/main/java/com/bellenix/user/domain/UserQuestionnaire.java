/*
 * Holds one user's submission of a questionnaire: the questionnaire, mall, brand, retail and user
 * ids, the submitter's WeChat open id, IP and cookie UUID, a reward flag and the list of answers.
 * completeAllQuestions compares those answers with a Questionnaire's questions to decide whether
 * every question that applies has been answered. It follows branching: a chosen option can bring
 * in grouped sub-questions, and those must be answered too.
 */
package com.bellenix.user.domain;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.bellenix.common.domain.BasicDomain;
import com.bellenix.retail.domain.Question;
import com.bellenix.retail.domain.Questionnaire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields that are null are left out of the JSON output.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserQuestionnaire extends BasicDomain {
    private static final long serialVersionUID = -6814801453384211478L;

    private Long questionnaireId;
    private Long mallId;
    private Long brandId;
    private Long retailId;
    private Long userId;
    private String submitWechatOpenId;
    private String submitIp;
    private String cookieUuid;
    private Boolean getReward;
    private String retailName;
    /**
     * Starts as an empty list, but setAnswers can replace it with null; completeAllQuestions
     * handles that case separately.
     */
    private List<UserQuestionAnswer> answers = new ArrayList<UserQuestionAnswer>();

    /**
     * Returns false as soon as an applicable question has no answer. Questions whose two group ids
     * are both set are not looked up directly. They are reached only through the parent option the
     * user chose, so sub-questions under options that were not chosen are never required.
     */
    public boolean completeAllQuestions(Questionnaire questionnaire) {
        Map<Long, Object> answerMap = new HashMap<Long, Object>();
        if (answers != null) {
            // a chosen option id marks the question answered, otherwise TRUE does
            for (UserQuestionAnswer ans : answers) {
                // If the same question id appears twice, the later answer replaces the earlier one
                // in the map.
                answerMap.put(ans.getQuestionId(), ans.getQuestionOptionId() == null ? Boolean.TRUE : ans.getQuestionOptionId());
            }
            if (questionnaire.getQuestions() != null) {
                Object val;
                for (Question q : questionnaire.getQuestions()) {
                    // questions shown only for a chosen option are checked through their parent question
                    if (q.getGroupByQuestionId() == null || q.getGroupByQuestionOptionId() == null) {
                        val = answerMap.get(q.getUid());
                        if (val == null) {
                            return false;
                        } else if (val instanceof Long) {
                            List<Question> qs = questionnaire.getGroupQuestions(q.getUid(), (Long) val);
                            if (qs != null) {
                                Boolean complete = true;
                                for (Question subQ : qs) {
                                    if (answerMap.get(subQ.getUid()) == null) {
                                        complete = false;
                                        break;
                                    }
                                }
                                if (!complete) {
                                    return false;
                                }
                            }
                        }
                    }
                }
                // Every top-level question has an answer, and so does every sub-question under
                // each chosen option.
                return true;
            }
        } else if (questionnaire.getQuestions() != null && questionnaire.getQuestions().size() > 0) {
            return false;
        }

        // Reached when there are no answers and no questions, or when answers exist but the
        // questionnaire's question list is null.
        return true;
    }

    public List<UserQuestionAnswer> getAnswers() {
        return answers;
    }

    public Long getBrandId() {
        return brandId;
    }

    public String getCookieUuid() {
        return cookieUuid;
    }

    public Boolean getGetReward() {
        return getReward;
    }

    public Long getMallId() {
        return mallId;
    }

    public Long getQuestionnaireId() {
        return questionnaireId;
    }

    public Long getRetailId() {
        return retailId;
    }

    public String getRetailName() {
        return retailName;
    }

    public String getSubmitIp() {
        return submitIp;
    }

    public String getSubmitWechatOpenId() {
        return submitWechatOpenId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setAnswers(List<UserQuestionAnswer> answers) {
        this.answers = answers;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public void setCookieUuid(String cookieUuid) {
        this.cookieUuid = cookieUuid;
    }

    public void setGetReward(Boolean getReward) {
        this.getReward = getReward;
    }

    public void setMallId(Long mallId) {
        this.mallId = mallId;
    }

    public void setQuestionnaireId(Long questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public void setRetailId(Long retailId) {
        this.retailId = retailId;
    }

    public void setRetailName(String retailName) {
        this.retailName = retailName;
    }

    public void setSubmitIp(String submitIp) {
        this.submitIp = submitIp;
    }

    public void setSubmitWechatOpenId(String submitWechatOpenId) {
        this.submitWechatOpenId = submitWechatOpenId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
