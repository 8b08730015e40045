/*
 * Produces a Base64 SHA1withRSA signature of a string with a Base64 PKCS#8 private key; any
 * failure along the way is printed and the method returns null instead of throwing.
 */
package com.rensafen.common.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    private static final String KEY_ALGORITHM = "RSA";

    private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

    private static final String CHARSET = "UTF-8";

    /**
     * 签名
     * @param data 待签名的数据
     * @param privateKey Base64 编码的 PKCS8 私钥
     * @return Base64 编码的签名，失败时为 null
     */
    public static String sign(String data, String privateKey) {
        String rs = null;
        try {
            byte[] keyBytes = Base64Util.decode(privateKey);

            // The decoded bytes must be a PKCS#8 structure; PKCS#1 or X.509 key bytes make
            // generatePrivate throw, which ends in null.
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(
                    keyBytes);

            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);

            Signature signature = Signature
                    .getInstance(SIGNATURE_ALGORITHM);

            signature.initSign(privateK);
            // The verifier must hash the same UTF-8 bytes, or the signature will not match.
            signature.update(data.getBytes(CHARSET));

            byte[] signed = signature.sign();

            rs = Base64Util.encode(signed);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rs;
    }
}
