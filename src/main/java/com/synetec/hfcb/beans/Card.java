/*
 * Serializable holder for one stored-value card: type and status as int codes, and balance,
 * number, contact, phone, plate, score and free time as text. Setters store whatever they are
 * given, so codes outside the listed ones and non-numeric balances pass through unchanged. Unset
 * int fields read as 0, which matches none of the listed type codes and, for status, counts as not
 * normal.
 */
package com.synetec.hfcb.beans;

/**
 * 储值卡
 */
public class Card extends Base {
	private static final long serialVersionUID = 1L;

	/** 1 新能源卡，2 普通卡，3 VIP卡，4 月票卡 */
	private int cardType;
	/** 1 正常，其他不可用 */
	private int cardStatus;
	/** 余额（元） */
	private String cardBalance;
	/** 卡号（至少 4 位） */
	private String cardNo;
	/** 联系人 */
	private String cardContacts;
	/** 联系电话 */
	private String cardPhone;
	/** 车牌号 */
	private String cardCarNo;
	/** 积分 */
	private String cardScore;
	/** 免费时长 */
	private String cardFreetime;

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public int getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(int cardStatus) {
		this.cardStatus = cardStatus;
	}

	public String getCardBalance() {
		return cardBalance;
	}

	public void setCardBalance(String cardBalance) {
		this.cardBalance = cardBalance;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardContacts() {
		return cardContacts;
	}

	public void setCardContacts(String cardContacts) {
		this.cardContacts = cardContacts;
	}

	public String getCardPhone() {
		return cardPhone;
	}

	public void setCardPhone(String cardPhone) {
		this.cardPhone = cardPhone;
	}

	public String getCardCarNo() {
		return cardCarNo;
	}

	public void setCardCarNo(String cardCarNo) {
		this.cardCarNo = cardCarNo;
	}

	public String getCardScore() {
		return cardScore;
	}

	public void setCardScore(String cardScore) {
		this.cardScore = cardScore;
	}

	public String getCardFreetime() {
		return cardFreetime;
	}

	public void setCardFreetime(String cardFreetime) {
		this.cardFreetime = cardFreetime;
	}
}
