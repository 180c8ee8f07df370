/*
 * Bundles a Shake with the user's UserShake record and UserShakeLimit so the three travel as one
 * BasicDomain object. Each part is set on its own.
 */
package com.bellenix.model;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.domain.Shake;
import com.bellenix.user.domain.UserShake;
import com.bellenix.user.domain.UserShakeLimit;

public class ShakeWrapper extends BasicDomain {
	private static final long serialVersionUID = 8450220029816785752L;
	
	/**
	 * All three references start null, and a getter returns null until its setter has run.
	 */
	private Shake shake;
    private UserShake userShake;
    private UserShakeLimit userShakeLimit;
	
    public Shake getShake() {
		return shake;
	}
	public UserShake getUserShake() {
		return userShake;
	}
	public UserShakeLimit getUserShakeLimit() {
		return userShakeLimit;
	}
	public void setShake(Shake shake) {
		this.shake = shake;
	}
	public void setUserShake(UserShake userShake) {
		this.userShake = userShake;
	}
	public void setUserShakeLimit(UserShakeLimit userShakeLimit) {
		this.userShakeLimit = userShakeLimit;
	}
	
}
