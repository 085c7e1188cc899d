/*
 * Backend stand-in (the app's server, not rebuilt): the key that opens what the app encrypts.
 */
package com.valrolio.simplefinance.standin;

/**
 * Backend stand-in: the private key that matches the built-in public key of the app's YKRSACoder
 * (a key pair made for this project). It opens what YKRSACoder.encryptByPublicKey(data) makes (the
 * uploadImage userInfo parts): Base64 (one line) of RSA/ECB/PKCS1Padding cipher text over the UTF-8
 * text. The sign fields are made with the public key the builders pass in, which this does not open.
 */
public class StandInKeys {

    /** PKCS#8, Base64. */
    public static final String PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAKem8kiwwO0uTcA5z4Bx7ZxbCZp0p/VlDlZU0rfM4eT47Jfo1jVzBFRYZ9mVVrfp1tZlcF36uMIGrU8ZLiEkIKsPp4LjI+xhKdmKrVtphMaWpRoLElq0bwlm1fvh3jb5ENokRs0ijI/IMhOxTkra5wl2vdJoYR/umBSuBuRnFB0RAgMBAAECgYBmL+H54JKXfuOxSQtrVQXpiave00AU2RXWFTmjAmSl9fvv0+HNDmATMReLjfUfgI6Me6P0BIBc80jrr4Noe+bUoLQau2MNyq2z//W8atYJpN65FUCx/HbIayEcSCNTebIoHYIsbimZ6SQ0FlsGi5Kwccgd20Q2QuRs6Gukc/18gQJBANYbVHzH2WsEIv+N4VsBWVt3svpS2/aBoefiv6jnzPcjDnJgARuId9ARRDB/M7baFqi27omfUJE2rhtqkO2iUBkCQQDIdLDU/Lf12xLUh4Mtz3FqpnmjSihVQZ8CGYzIuVRNIV+sP00EwoukAem5SaTH8AHCcwTqx325asjCuSjO1XO5AkAP9LFzKyGUzBYfnV8x/QO/wUfhR9OEp1x9f3RxDfVEZaRp+aWbe6wSIXdHdfNQqSgPIrLcJrdGWyDWgjaSvwnhAkBDCjOxp6tmgBP2HDQU+BG4V2DK6Zw/lyi0rRLWdpTpDsZOdwUtGFtXSISAQU7oxy3veEQmuP0lK79k0EQDmIORAkAuA9zgy1i+Vc1AwjDBpo+VEUemS5t3OhS6LHhs1WaeeGY2edMRyjh4kZXwxx6lYXX9F5TM+hrjZntiwzH3vSTD";
}
