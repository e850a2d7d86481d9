/*
 * Serializable holder for the outcome of a mobile login: a short result code, matched against the
 * constants below, plus account and vehicle details and optional reason and extra text. Every
 * field has a plain getter and setter with no validation or cross-field rules.
 */
package zycj.ktc.tclient;

import java.io.Serializable;

public class MobileLoginResult implements Serializable{

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable for as long as it
	 * stays unchanged.
	 */
	private static final long serialVersionUID = 6900710708680950113L;

	/**
	 * Result codes: 1 is success, 0 a wrong password, and the negative values are distinct failure
	 * kinds; setResultCode does not check values against this set.
	 */
	public static final short PWD_INCORRECT = 0;

	public static final short LOGIN_OK = 1;

	public static final short NOT_EXIST = -1;

	public static final short VALIDATE_ERROR = -2;

	public static final short PERMISSION = -3;

	public static final short UNKNOWN_ERROR = -4;
	
	public static final short USRTYPE_NOY_MATCH = -5;

	/**
	 * Defaults to 0, which equals PWD_INCORRECT, so a result whose code was never set reads as a
	 * wrong password.
	 */
	private short resultCode;

	private String principal;

	private String name;

	/**
	 * A boxed Byte, so gender can stay null when it is unknown.
	 */
	private Byte gender;

	private String nickName;

	private String frameNo;

	private Integer profileId;

	private String plateno;

	/**
	 * A primitive that defaults to 0 when never set, unlike the nullable boxed fields around it.
	 */
	private long lastTime = 0L;

	/**
	 * null means no amount was supplied.
	 */
	private Long pwdRequiredAmount = null;

	private String reason;

	private String extra;

	public Byte getGender() {
		return gender;
	}

	public void setGender(Byte gender) {
		this.gender = gender;
	}

	public Long getPwdRequiredAmount() {
		return pwdRequiredAmount;
	}

	public void setPwdRequiredAmount(Long pwdRequiredAmount) {
		this.pwdRequiredAmount = pwdRequiredAmount;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPlateno() {
		return plateno;
	}

	public void setPlateno(String plateno) {
		this.plateno = plateno;
	}

	public String getFrameNo() {
		return frameNo;
	}

	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
	}

	public Integer getProfileId() {
		return profileId;
	}

	public void setProfileId(Integer profileId) {
		this.profileId = profileId;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lasttime) {
		this.lastTime = lasttime;
	}

	public short getResultCode() {
		return resultCode;
	}

	public void setResultCode(short resultCode) {
		this.resultCode = resultCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
