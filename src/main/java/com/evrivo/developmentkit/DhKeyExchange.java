/*
 * Runs one side of a Diffie-Hellman exchange over a fixed prime modulus with generator 2.
 * generatePublicValue makes a fresh key pair and returns its public value, and computeSharedSecret
 * then combines the peer's public value with the stored private key. The calls must come in that
 * order, because the agreement object only exists after the first one. Every failure comes back as
 * null instead of an exception, so callers must check the result.
 */
package com.evrivo.developmentkit;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;

import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;

final class DhKeyExchange {
    private static final byte[] primeBytes = SecurityUtils.hexToBytes("9E329176B700F096DB68C95CEB92F074B12F46D31590A7798729F687541320463CF1CE156D76FE379D5E546CF9F68E9292451F714E733FAA505D2D582400D9A7DD6F46F294B1EC25BD5ADD1DCA5090AA1CAC7ADE7B7F451191E06F6474C1F3FD4AC4BBF233F300848E023F71A7D91EBF96A33FB50C3F2F8B9D06810B8FEB3CC640126FAA54A6E1D1090A5E8F5C2915BCA756BA8E82177F5EEBD7672609DEE93F64B9AFC97FB8E597A95BC0F4E3D18882CD2A3E06AEBD12E108243AE3B61BDA32C2F1944BE4A3D1BA5DADB70DA79EE4D525568B2EF6411CCC6ECA8DA27949E2B4972D7CBD608042FD786398431244D865CD3E8EAD325768C71A7D08337F369F2B");

    final BigInteger modulus;
    final BigInteger generator;

    /**
     * Passed as the third DHParameterSpec argument, which is the bit length of the random private
     * exponent, not the modulus size.
     */
    int keySize;

    private KeyPair keyPair;
    private KeyAgreement keyAgreement;

    DhKeyExchange() {
        // Signum 1 reads the bytes as an unsigned magnitude, so a set top bit cannot make the
        // modulus negative.
        this.modulus = new BigInteger(1, primeBytes);
        this.generator = BigInteger.valueOf(2L);
        this.keySize = 256;
    }

    byte[] generatePublicValue() {
        try {
            DHParameterSpec params = new DHParameterSpec(this.modulus, this.generator, this.keySize);
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance("DiffieHellman");
            keyGen.initialize(params);
            this.keyPair = keyGen.generateKeyPair();
            this.keyAgreement = KeyAgreement.getInstance("DiffieHellman");
            this.keyAgreement.init(this.keyPair.getPrivate());

            DHPublicKey publicKey = (DHPublicKey) this.keyPair.getPublic();
            // toByteArray is two's complement and may add a leading zero byte, so the result can
            // be one byte longer than the modulus; the receiving side parses with signum 1, where
            // that zero does no harm.
            return publicKey.getY().toByteArray();

        } catch (Exception e) {
            return null;
        }
    }

    byte[] computeSharedSecret(byte[] remotePublicKeyBytes) {
        if (this.keyAgreement == null) {
            return null;
        }

        if (remotePublicKeyBytes != null) {
            try {
                KeyFactory factory = KeyFactory.getInstance("DiffieHellman");
                BigInteger remotePublicValue = new BigInteger(1, remotePublicKeyBytes);
                DHPublicKeySpec keySpec = new DHPublicKeySpec(remotePublicValue, this.modulus, this.generator);
                PublicKey remotePublicKey = factory.generatePublic(keySpec);
                // Passing true for lastPhase completes the two-party agreement; generateSecret
                // then resets the agreement so it can be reused with the same private key.
                this.keyAgreement.doPhase(remotePublicKey, true);
                return this.keyAgreement.generateSecret();

            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
