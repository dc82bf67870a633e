/*
 * Holds the data of one push notification (description, id, entity reference, risk level, sent
 * date and navigation URL), exposed through getters only. The private constructor means instances
 * come only from the nested builder. The builder starts from a description, and chained setters
 * fill the other fields. build() then copies that state into a new message.
 */
package com.belvodex.eis.atmosphere.push;

import com.belvodex.ipb.base.annotations.CanInvoke;
import com.belvodex.ipb.base.datatypes.EntityRef;

import java.util.Date;

@CanInvoke
public class NotificationMessage {

	private Long id;
	private String messageDescription;
	private EntityRef entityRef;
	private String riskLevel;
	private Date messageSentDate;
	private String navigationUrl;

	/**
	 * Copies every field at build time, so later setter calls on the same builder do not change a
	 * message already built. The Date and EntityRef references are shared, not cloned.
	 */
	private NotificationMessage(PushMessageBuilder builder) {
		this.id = builder.id;
		this.messageDescription = builder.messageDescription;
		this.entityRef = builder.entityRef;
		this.riskLevel = builder.riskLevel;
		this.messageSentDate = builder.messageSentDate;
		this.navigationUrl = builder.navigationUrl;
	}

	public Long getId() {
		return id;
	}

	/**
	 * @return the messageDescription
	 */
	public String getMessageDescription() {
		return messageDescription;
	}


	/**
	 * @return the entityRef
	 */
	public EntityRef getEntityRef() {
		return entityRef;
	}


	/**
	 * @return the riskLevel
	 */
	public String getRiskLevel() {
		return riskLevel;
	}


	/**
	 * @return the messageSentDate
	 */
	public Date getMessageSentDate() {
		return messageSentDate;
	}


	/**
	 * @return the navigationUrl
	 */
	public String getNavigationUrl() {
		return navigationUrl;
	}


	@CanInvoke
	public static class PushMessageBuilder {
		//Required parameters
		//messageDescription
		//Optional parameters
		private Long id;
		private String messageDescription;
		private EntityRef entityRef;
		private String riskLevel;
		private Date messageSentDate;
		private String navigationUrl;

		/**
		 * The description is the only value set at construction, and it is not checked for null.
		 * Every other field stays null until its setter is called.
		 */
		public PushMessageBuilder(String messageDescription) {
			this.messageDescription = messageDescription;
		}

		/**
		 * Each setter overwrites its field and returns this, so calls can be chained and the last
		 * call for a field wins.
		 */
		public PushMessageBuilder id(Long id) {
			this.id = id;
			return this;
		}

		public PushMessageBuilder messageDescription(String messageDescription) {
			this.messageDescription = messageDescription;
			return this;
		}

		public PushMessageBuilder entityRef(EntityRef entityRef) {
			this.entityRef = entityRef;
			return this;
		}

		public PushMessageBuilder riskLevel(String riskLevel) {
			this.riskLevel = riskLevel;
			return this;
		}

		public PushMessageBuilder messageSentDate(Date messageSentDate) {
			this.messageSentDate = messageSentDate;
			return this;
		}

		public PushMessageBuilder navigationUrl(String navigationUrl) {
			this.navigationUrl = navigationUrl;
			return this;
		}

		/**
		 * Each call makes a new message from the current builder state, so one builder can yield
		 * several messages. For example, build(), then riskLevel(x) and build() again, gives two
		 * messages that differ only in riskLevel.
		 */
		public NotificationMessage build() {
			return new NotificationMessage(this);
		}	
	}
}
