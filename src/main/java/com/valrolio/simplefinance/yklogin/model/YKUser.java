/*
 * Represents the logged-in account. parseData fills it from the JSON result obtained through the
 * inherited getResultJsonObject, and the Parcelable pair of a private constructor and
 * writeToParcel lets instances travel between Android components. The parent YKJsonParser goes
 * first in both directions, so its own state is written and read before this class's fields.
 * Fields absent from the JSON keep their current values, which start as empty strings for text and
 * zero for numbers.
 */
package com.valrolio.simplefinance.yklogin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

public class YKUser extends YKJsonParser{
	private String userId="";
	private double balance;
	private String phoneNumber = "";
	private double privilegePrincipal;
	private String nickName ="";
	private String name = "";
	private String bankName = "";
	private String identityCard ="";
	private String balanceDescription ="";
	private String url ="";
	private String bankCard ="";
	private double demand;
	private String token = "";
	private String tqUrl="";
	private int privilegePrincipalShowFlg;
	private int messageCount;
	private String myMessage = "";
	private String balanceUrl = "";
	private String myCashUrl ="";
	private String myInvitation ="";
	private String commonProblem="";
	private String dealRecordUrl="";
	private String chatGroup="";
	private String isBindCard = "";
	private int verifyStatus;

	/**
	 * The no-argument constructor leaves every field at its initializer, so an instance is meant
	 * to be filled afterwards by parseData or the setters.
	 */
	public YKUser(){
		
	}
	 public int getVerifyStatus() {
		return verifyStatus;
	}
	public void setVerifyStatus(int verifyStatus) {
		this.verifyStatus = verifyStatus;
	}
	public String getChatGroup() {
		return chatGroup;
	}
	public void setChatGroup(String chatGroup) {
		this.chatGroup = chatGroup;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public double getBalance() {
		return balance;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	public double getPrivilegePrincipal() {
		return privilegePrincipal;
	}
	public void setPrivilegePrincipal(double privilegePrincipal) {
		this.privilegePrincipal = privilegePrincipal;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getIdentityCard() {
		return identityCard;
	}
	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}
	public String getBalanceDescription() {
		return balanceDescription;
	}
	public void setBalanceDescription(String balanceDescription) {
		this.balanceDescription = balanceDescription;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getBankCard() {
		return bankCard;
	}
	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}
	public double getDemand() {
		return demand;
	}
	public void setDemand(double demand) {
		this.demand = demand;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getTqUrl() {
		return tqUrl;
	}
	public void setTqUrl(String tqUrl) {
		this.tqUrl = tqUrl;
	}
	public String getMyMessage() {
		return myMessage;
	}
	public void setMyMessage(String myMessage) {
		this.myMessage = myMessage;
	}
	public String getBalanceUrl() {
		return balanceUrl;
	}
	public void setBalanceUrl(String balanceUrl) {
		this.balanceUrl = balanceUrl;
	}
	public String getMyCashUrl() {
		return myCashUrl;
	}
	public void setMyCashUrl(String myCashUrl) {
		this.myCashUrl = myCashUrl;
	}
	public String getMyInvitation() {
		return myInvitation;
	}
	public void setMyInvitation(String myInvitation) {
		this.myInvitation = myInvitation;
	}
	public String getCommonProblem() {
		return commonProblem;
	}
	public void setCommonProblem(String commonProblem) {
		this.commonProblem = commonProblem;
	}
	public String getDealRecordUrl() {
		return dealRecordUrl;
	}
	public void setDealRecordUrl(String dealRecordUrl) {
		this.dealRecordUrl = dealRecordUrl;
	}
	public int getMessageCount() {
		return messageCount;
	}
	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	public int getPrivilegePrincipalShowFlg() {
		return privilegePrincipalShowFlg;
	}
	public void setPrivilegePrincipalShowFlg(int privilegePrincipalShowFlg) {
		this.privilegePrincipalShowFlg = privilegePrincipalShowFlg;
	}


	public String getIsBindCard() {
		return isBindCard;
	}

	public void setIsBindCard(String isBindCard) {
		this.isBindCard = isBindCard;
	}

	/**
	 * Reads isBindCard from the top level of the result object, then the account fields from the
	 * nested "account" object. Each key is copied only when present, so a response without
	 * "balance", for example, leaves the previous balance untouched rather than resetting it to 0.
	 */
	@Override
	public void parseData() {
		JsonObject dataObject = getResultJsonObject();
		// isBindCard is read outside the account block, so it updates even when the response has
		// no account object.
		if(dataObject.has("isBindCard")){
			JsonElement jsonElement = dataObject.get("isBindCard");
			isBindCard = jsonElement.getAsString();
		}
		if(dataObject.has("account")){
			// getAsJsonObject casts the member's value, so "account" must be a JSON object, not a
			// string or array, for parsing to continue.
			JsonObject jsonObject = dataObject.getAsJsonObject("account");

			if(jsonObject.has("userId")){
				userId = jsonObject.get("userId").getAsString();
			}
			if(jsonObject.has("balance")){
				// getAsDouble accepts either a JSON number or a numeric string, so both 12.5 and
				// "12.5" give 12.5.
				balance = jsonObject.get("balance").getAsDouble();
			}
			if(jsonObject.has("phoneNumber")){
				phoneNumber = jsonObject.get("phoneNumber").getAsString();
			}
			if(jsonObject.has("privilegePrincipal")){
				privilegePrincipal = jsonObject.get("privilegePrincipal").getAsDouble();
			}
			if(jsonObject.has("nickName")){
				nickName =jsonObject.get("nickName").getAsString();
			}
			if(jsonObject.has("name")){
				name = jsonObject.get("name").getAsString();
			}
			if(jsonObject.has("bankName")){
				bankName =jsonObject.get("bankName").getAsString();
			}	
			if(jsonObject.has("identityCard")){
				identityCard = jsonObject.get("identityCard").getAsString();
			}
			if(jsonObject.has("balanceDescription")){
				balanceDescription = jsonObject.get("balanceDescription").getAsString();
			}	
			if(jsonObject.has("url")){
				url = jsonObject.get("url").getAsString();
			}
			if(jsonObject.has("bankCard")){
				bankCard = jsonObject.get("bankCard").getAsString();
			}	
			if(jsonObject.has("demand")){
				demand = jsonObject.get("demand").getAsDouble();
			}
			if(jsonObject.has("chatGroup")){
				chatGroup =jsonObject.get("chatGroup").getAsString();
			}

			if(jsonObject.has("myMessage")){
				myMessage =jsonObject.get("myMessage").getAsString();
			}
			if(jsonObject.has("tqUrl")){
				tqUrl = jsonObject.get("tqUrl").getAsString();
			}
			if(jsonObject.has("balanceUrl")){
				balanceUrl =jsonObject.get("balanceUrl").getAsString();
			}
			if(jsonObject.has("myCashUrl")){
				myCashUrl = jsonObject.get("myCashUrl").getAsString();
			}
			if(jsonObject.has("myInvitation")){
				myInvitation =jsonObject.get("myInvitation").getAsString();
			}
			if(jsonObject.has("commonProblem")){
				commonProblem = jsonObject.get("commonProblem").getAsString();
			}
			if(jsonObject.has("dealRecordUrl")){
				dealRecordUrl =jsonObject.get("dealRecordUrl").getAsString();
			}
			if(jsonObject.has("privilegePrincipalShowFlg")){
				// getAsInt on a JSON number truncates toward zero, so a value of 1.9 becomes 1.
				privilegePrincipalShowFlg = jsonObject.get("privilegePrincipalShowFlg").getAsInt();
			}
			if(jsonObject.has("messageCount")){
				messageCount = jsonObject.get("messageCount").getAsInt();
			}
			if(jsonObject.has("verifyStatus")){
				verifyStatus = jsonObject.get("verifyStatus").getAsInt();
			}

			// The token sits in a sibling "tokenInfo" object of the result, not inside account,
			// and is read without a has() check, so whenever account is present the response must
			// also carry tokenInfo.token for parsing to finish.
			token = dataObject.getAsJsonObject("tokenInfo").get("token").getAsString();
		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, after the parent's data via
	 * super(parcel). Adding, removing or reordering a field on one side without the other shifts
	 * every later value, for example a string being read where a double was written.
	 */
	private YKUser(Parcel parcel) {
		super(parcel);
		userId = parcel.readString();
		balanceUrl = parcel.readString();
		phoneNumber = parcel.readString();
		tqUrl = parcel.readString();
		myMessage = parcel.readString();
		nickName = parcel.readString();
		name = parcel.readString();
		bankName = parcel.readString();
		myCashUrl = parcel.readString();
		identityCard = parcel.readString();
		balanceDescription = parcel.readString();
		token = parcel.readString();
		url = parcel.readString();
		bankCard = parcel.readString();
		myInvitation = parcel.readString();
		commonProblem = parcel.readString();
		dealRecordUrl = parcel.readString();
		// The three doubles follow the seventeen strings above; two more strings and the int close
		// the sequence.
		privilegePrincipal = parcel.readDouble();
		balance = parcel.readDouble();
		demand = parcel.readDouble();
		isBindCard = parcel.readString();
		chatGroup = parcel.readString();
		verifyStatus = parcel.readInt();
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Parent data is written first to match the super(parcel) call at the start of the private
		// constructor.
		super.writeToParcel(parcel, flags);
		parcel.writeString(userId);
		parcel.writeString(balanceUrl);
		parcel.writeString(phoneNumber);
		parcel.writeString(tqUrl);
		parcel.writeString(myMessage);
		parcel.writeString(nickName);
		parcel.writeString(name);
		parcel.writeString(bankName);
		parcel.writeString(myCashUrl);
		parcel.writeString(identityCard);
		parcel.writeString(balanceDescription);
		parcel.writeString(token);
		parcel.writeString(url);
		parcel.writeString(bankCard);
		parcel.writeString(myInvitation);
		parcel.writeString(commonProblem);
		parcel.writeString(dealRecordUrl);
		parcel.writeDouble(privilegePrincipal);
		parcel.writeDouble(balance);
		parcel.writeDouble(demand);
		parcel.writeString(isBindCard);
		parcel.writeString(chatGroup);
		parcel.writeInt(verifyStatus);
	}
	/**
	 * Android uses this static CREATOR to rebuild YKUser objects from a Parcel. createFromParcel
	 * delegates to the private constructor, and newArray only allocates an array of the given size
	 * filled with nulls.
	 */
	public static final Parcelable.Creator<YKUser> CREATOR = new Parcelable.Creator<YKUser>(){
		@Override
		public YKUser createFromParcel(Parcel parcel) {
			return new YKUser(parcel);
		}
		@Override
		public YKUser[] newArray(int size) {
			return new YKUser[size];
		}
	};

}
