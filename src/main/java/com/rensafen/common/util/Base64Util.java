package com.rensafen.common.util;

/**
 * Base64 工具类
 * 
 */
public final class Base64Util {
    private static char PAD_CHAR = '=';
    private static final int ASCII_SIZE = 128, ENCODE_SIZE = 64, BITS_PER_GROUP = 24, BYTE_BITS = 8;
    private static final int SHIFT_16 = 16, SHIFT_4 = 4;
    /**
     * Top bit of a byte; tells negative bytes apart before shifting.
     */
    private static final int SIGN_BIT = -128;

    /**
     * Decode table.
     */
    private static byte[] DECODE_TABLE = new byte[ASCII_SIZE];

    /**
     * Encode table.
     */
    private static char[] ENCODE_TABLE = new char[ENCODE_SIZE];

    static {
        // Fill decode array with 0xFF meaning invalid.
        for (int i = 0; i < ASCII_SIZE; i++) {
            // isBase64Char tests for this -1 marker.
            DECODE_TABLE[i] = -1;
        }

        // Uppercase characters
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        // Lowercase characters
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        // Numeric characters
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;

        DECODE_TABLE['/'] = 63;

        // Fill encode array.
        // Uppercase characters
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        // Lowercase characters
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        // Numeric characters
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Return whether or not the character passed is a whitespace
     * character.
     *
     * @param c The character.
     * @return Whether or not the character passed is a whitespace
     *         character.
     */
    private static boolean isWhitespace(final char c) {
        return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
    }

    /**
     * Return whether the character passed is a pad character.
     * @param c The character.
     * @return Whether the character passed is a pad character.
     */
    private static boolean isPad(final char c) {
        return c == PAD_CHAR;
    }

    /**
     * Return whether the character passed is a Base64 character.
     * @param c The character.
     * @return Whether the character passed is a Base64 character.
     */
    private static boolean isBase64Char(final char c) {
        // The range check comes first, so chars of 128 and above never index past the table.
        return c < ASCII_SIZE && DECODE_TABLE[c] != -1;
    }

    /**
     * Turn a byte array into a baseEncoded String.
     *
     * @param   data        The data to encode.
     *
     * @return  A String of encoded data.
     */
    public static String encode(byte[] data) {
        String result;
        if (null == data) {
            result = null;
        } else {
            // Length in bits.
            int length = data.length * BYTE_BITS;
            if (0 == length) {
                result = "";
            } else {
                // Remainder in bits is 0, 8 or 16, selecting no padding, two '=' or one '='.
                int modBaseEncodeBlockStart = length % BITS_PER_GROUP;
                int totalGroups = length / BITS_PER_GROUP;
                // Output is always a multiple of 4 chars; e.g. 5 bytes = 40 bits gives one full
                // group plus a 16-bit rest, so 2 * 4 = 8 chars.
                int totalEncodedLength = (modBaseEncodeBlockStart != 0 ? totalGroups + 1 : totalGroups) * 4;
                char encodedData[] = new char[totalEncodedLength];
                byte k;
                byte l;
                byte b1;
                byte c;
                byte uByte;
                int dataIndex = 0;
                int encodedIndex = 0;
                for (int group = 0; group < totalGroups; group++) {
                    k = data[dataIndex++];
                    l = data[dataIndex++];
                    b1 = data[dataIndex++];
                    c = (byte) (l & 0x0F);
                    uByte = (byte) (k & 0x03);
                    // >> keeps the sign, so for a negative byte the XOR clears the copied high
                    // bits; e.g. k = 0xFF: -1 >> 2 = -1, and -1 ^ 0xc0 cast to byte is 0x3F = 63.
                    byte val1 = ((k & SIGN_BIT) == 0) ? (byte) (k >> 2) : (byte) ((k) >> 2 ^ 0xc0);
                    // Same sign handling; the 0xf0 mask leaves only the top 4 bits of l.
                    byte val2 = ((l & SIGN_BIT) == 0) ? (byte) (l >> 4) : (byte) ((l) >> 4 ^ 0xf0);
                    byte val3 = ((b1 & SIGN_BIT) == 0) ? (byte) (b1 >> 6) : (byte) ((b1) >> 6 ^ 0xfc);
                    encodedData[encodedIndex++] = ENCODE_TABLE[val1];
                    // The low 2 bits of the first byte become the top of the second 6-bit index.
                    encodedData[encodedIndex++] = ENCODE_TABLE[uByte << 4 | val2];
                    encodedData[encodedIndex++] = ENCODE_TABLE[c << 2 | val3];
                    // The last index is the low 6 bits of the third byte.
                    encodedData[encodedIndex++] = ENCODE_TABLE[b1 & 0x3F];
                }
                // form integral number of 6-bit groups
                if (modBaseEncodeBlockStart == 8) {
                    k = data[dataIndex];
                    uByte = (byte) (k & 0x03);
                    byte val1 = ((k & SIGN_BIT) == 0) ? (byte) (k >> 2) : (byte) ((k) >> 2 ^ 0xc0);
                    encodedData[encodedIndex++] = ENCODE_TABLE[val1];
                    // One trailing byte: its low 2 bits are filled out with zeros, then two '='
                    // complete the quartet.
                    encodedData[encodedIndex++] = ENCODE_TABLE[uByte << 4];
                    encodedData[encodedIndex++] = PAD_CHAR;
                    encodedData[encodedIndex++] = PAD_CHAR;
                } else if (modBaseEncodeBlockStart == 16) {
                    k = data[dataIndex];
                    l = data[dataIndex + 1];
                    c = (byte) (l & 0x0F);
                    uByte = (byte) (k & 0x03);
                    byte val1 = ((k & SIGN_BIT) == 0) ? (byte) (k >> 2) : (byte) ((k) >> 2 ^ 0xc0);
                    byte val2 = ((l & SIGN_BIT) == 0) ? (byte) (l >> 4) : (byte) ((l) >> 4 ^ 0xf0);
                    encodedData[encodedIndex++] = ENCODE_TABLE[val1];
                    encodedData[encodedIndex++] = ENCODE_TABLE[uByte << 4 | val2];
                    // Two trailing bytes: the low 4 bits of the second one are shifted left by 2,
                    // then one '=' completes the quartet.
                    encodedData[encodedIndex++] = ENCODE_TABLE[c << 2];
                    encodedData[encodedIndex++] = PAD_CHAR;
                }

                result = new String(encodedData);
            }
        }

        return result;
    }

    /**
     * Reverse the encode process, turning a base64 String into a byte
     * array.
     *
     * @param   encoded     A String to be decoded.
     * @return  The unencoded byte[] data, or null if the input is invalid.
     */
    public static byte[] decode(final String encoded) {
        byte[] result = null;

        if (encoded != null) {
            char[] data = encoded.toCharArray();
            // Whitespace is removed in place; only the first dataLength chars of data count
            // afterwards.
            final int dataLength = stripWhitespace(data);
            // A length not divisible by 4 after stripping returns null.
            if (dataLength % 4 == 0) {
                final int dataBlockCount = dataLength / 4;
                // Empty or whitespace-only input decodes to an empty array, not null.
                if (dataBlockCount == 0) {
                    result = new byte[0];
                } else {
                    // Sized for full blocks; a padded ending is copied into a shorter array.
                    byte decodedData[] = new byte[dataBlockCount * 3];
                    int encodedIndex = 0;
                    int dataIndex = 0;
                    int block;

                    // all blocks except the last one
                    for (block = 0; block < dataBlockCount - 1; block++) {
                        char char1 = data[encodedIndex++];
                        char char2 = data[encodedIndex++];
                        char char3 = data[encodedIndex++];
                        char char4 = data[encodedIndex++];

                        // Any char outside the alphabet, including '=' before the final block,
                        // aborts with null.
                        if (!(isBase64Char(char1) && isBase64Char(char2) && isBase64Char(char3) && isBase64Char(char4))) {
                            return result;
                        }

                        byte byte1 = DECODE_TABLE[char1];
                        byte byte2 = DECODE_TABLE[char2];
                        byte byte3 = DECODE_TABLE[char3];
                        byte byte4 = DECODE_TABLE[char4];

                        decodedData[dataIndex++] = (byte) (byte1 << 2 | byte2 >> 4);
                        decodedData[dataIndex++] = (byte) ((byte2 & 0x0F) << 4 | ((byte3 >> 2) & 0x0F));
                        // byte3 << 6 pushes bits above 8, which the byte cast drops, leaving its
                        // low 2 bits at the top.
                        decodedData[dataIndex++] = (byte) (byte3 << 6 | byte4);
                    }

                    // handle the last block: no padding at all, one `=', or
                    // two `='s.
                    byte byte1, byte2, byte3, byte4;

                    char char1 = data[encodedIndex++];
                    char char2 = data[encodedIndex++];
                    if (isBase64Char(char1) && isBase64Char(char2)) {
                        byte1 = DECODE_TABLE[char1];
                        byte2 = DECODE_TABLE[char2];
                    } else {
                        return result;
                    }

                    char char3 = data[encodedIndex++];
                    char char4 = data[encodedIndex++];
                    if (isBase64Char(char3) && isBase64Char(char4)) {
                        byte3 = DECODE_TABLE[char3];
                        byte4 = DECODE_TABLE[char4];
                        decodedData[dataIndex++] = (byte) (byte1 << 2 | byte2 >> 4);
                        decodedData[dataIndex++] = (byte) ((byte2 & 0x0F) << 4 | ((byte3 >> 2) & 0x0F));
                        decodedData[dataIndex++] = (byte) (byte3 << 6 | byte4);
                        // No padding: the full-size array is returned as is.
                        return decodedData;
                    }

                    if (isPad(char3) && isPad(char4)) {
                        // With '==', the unused low 4 bits of byte2 must be zero; otherwise the
                        // result stays null.
                        if ((byte2 & 0xf) == 0) {
                            result = new byte[block * 3 + 1];
                            System.arraycopy(decodedData, 0, result, 0, block * 3);
                            // dataIndex equals block * 3 here, the first slot after the full
                            // blocks.
                            result[dataIndex] = (byte) (byte1 << 2 | byte2 >> 4);
                        }
                        return result;
                    }

                    if (isBase64Char(char3) && isPad(char4)) {
                        byte3 = DECODE_TABLE[char3];
                        // With a single '=', the low 2 bits of byte3 must be zero for the input to
                        // be accepted.
                        if ((byte3 & 0x03) == 0) {
                            result = new byte[block * 3 + 2];
                            System.arraycopy(decodedData, 0, result, 0, block * 3);
                            result[dataIndex] = (byte) (byte1 << 2 | byte2 >> 4);
                            result[dataIndex + 1] = (byte) ((byte2 & 0x0F) << 4 | ((byte3 >> 2) & 0x0F));
                            return result;
                        }
                    }
                    // Any other ending, such as '=' followed by a data char, returns null.
                    return result;
                }
            }
        }

        return result;
    }

    /**
     * Remove any whitespace from {@code data} and return the length of
     * the remaining data.
     * @param data The data for which whitespace is to be stripped.
     * @return Number of characters left after stripping.
     */
    private static int stripWhitespace(final char[] data) {
        int bytesCopied = 0;

        if (data != null) {
            final int dataLength = data.length;

            for (int i = 0; i < dataLength; i++) {
                if (!isWhitespace(data[i])) {
                    // Compacts in place; chars beyond the returned count keep their old values.
                    data[bytesCopied++] = data[i];
                }
            }
        }

        return bytesCopied;
    }
}
