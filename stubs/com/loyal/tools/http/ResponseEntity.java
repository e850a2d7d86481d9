// Replacement for com.loyal.tools.http.ResponseEntity: the HTTP status and the body of one answer
// (a connection failure has status 0).
package com.loyal.tools.http;

public class ResponseEntity {

	private final int status;
	private final String content;

	public ResponseEntity(int status, String content) {
		this.status = status;
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public String getContentAsString() {
		return content;
	}
}
