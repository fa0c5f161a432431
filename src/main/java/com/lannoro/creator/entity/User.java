package com.lannoro.creator.entity;

/**
 * Row of the "user" table: the backend account this device registered. The password is stored in
 * column "pass".
 */
public class User {

	private long id;
	private String email;
	private String password;

	public User() {

	}

	public User(String email, String password) {
		this.email = email;
		this.password = password;
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
