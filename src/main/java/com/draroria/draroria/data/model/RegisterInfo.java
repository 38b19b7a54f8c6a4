/*
 * Holds the name, email and phone number entered during registration.
 */
package com.draroria.draroria.data.model;

public class RegisterInfo {
	public String firstName;
	public String lastName;
	public String email;
	public String phoneNumber;
}
