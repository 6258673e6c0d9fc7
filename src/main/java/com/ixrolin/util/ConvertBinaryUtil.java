package com.ixrolin.util;

import com.ixrolin.exception.ExceptionCodes;
import com.ixrolin.exception.IxrolinException;

import java.io.UnsupportedEncodingException;

/**
 * Big-endian conversions: index 0 holds the most significant byte.
 */
public class ConvertBinaryUtil {
    /* 字节 byte -> 高端系统相应计算机类型中
     * 整型 int、
     * 长整型 long、
     * 短整型 short、
     * 浮点型 float、
     * 双精度浮点型 double）、
     * 实型 real，
     * 其内存分布按从内存的低地址到高地址存储。
     * 而在 PC 中则与其相反,从内存的低地址到高地址存储。
     * 例如 a = 0x1194668；
     * 高端系统 低位0->高位3
     * PC      高位3->低位0
     */
    /**
     * 将byte数组转换为int型
     * @param target 输入byte数组
     * @return int
     */
    public static int bytesToInt(byte[] target) {
        // Input longer than 4 bytes is rejected rather than truncated.
        if (target.length > 4) {
            throw new IxrolinException(ExceptionCodes.ERROR_COMMON_1008, "int");
        }
        // Shorter input is right-aligned and zero-padded, so {0x01, 0x02} gives 258 and an empty
        // array gives 0. Masking stops sign extension, so {(byte)0xFF} gives 255, not -1.
        byte[] results = new byte[]{0, 0, 0, 0};
        int targetIndex=0;
        //高端系统低位 0->高位 3
        for(int i=0;i<results.length;i++){
            if(i>=(results.length-target.length)){
               results[i]=target[targetIndex++];
            }
        }
        //PC 高位 3->低位 0
        return (results[3] & 0xff)
             | (results[2] << 8) & 0xff00
             | (results[1] << 16) & 0xff0000
             | (results[0] << 24) & 0xff000000;
    }

    /**
     * 将byte数组转换为long型
     * @param target 输入byte数组
     * @return long
     */
    public static long bytesToLong(byte[] target) {
        if (target.length > 8) {
            throw new IxrolinException(ExceptionCodes.ERROR_COMMON_1008, "long");
        }
        byte[] results = new byte[]{0, 0, 0, 0,0,0,0,0};
        int targetIndex=0;
        for(int i=0;i<results.length;i++){
            if(i>=(results.length-target.length)){
                results[i]=target[targetIndex++];
            }
        }
        // Each byte is widened to long before shifting, because an int shift by 32 or more only
        // shifts by the distance mod 32. {0xFF,0xFF,0xFF,0xFF} gives 4294967295.
        return (results[7] & 0xffL)
             | ((long) results[6] << 8) & 0xff00L
             | ((long) results[5] << 16) & 0xff0000L
             | ((long) results[4] << 24) & 0xff000000L
             | ((long) results[3] << 32) & 0xff00000000L
             | ((long) results[2] << 40) & 0xff0000000000L
             | ((long) results[1] << 48) & 0xff000000000000L
             | ((long) results[0] << 56) & 0xff00000000000000L;
    }
    /**
     * 将byte数组转换为String型
     * @param target 输入byte数组
     * @return String
     */

    public static String bytesToString(byte[] target) {
        // Uses the JVM default charset, so the result can differ between machines.
        return new String(target);
    }

    /**
     * 将byte数组转换为String型
     * 按照指定的字符集转换
     * @param target 输入byte数组
     * @param charsetName
     *              支持以下字符集：
     *                US-ASCII       7 位 ASCII 字符
     *                ISO-8859-1     ISO 拉丁字母表 No. 1
     *                UTF-8          8 位 UCS 转换格式
     *                UTF-16BE       16 位 UCS 转换格式，Big Endian（大端字节序）
     *                UTF-16LE       16 位 UCS 转换格式，Little-endian（小端字节序）
     *                UTF-16         16 位 UCS 转换格式，字节顺序由可选的字节顺序标记来标识
     * @return String
     * @throws UnsupportedEncodingException
     */
    public static String bytesToString(byte[] target,String charsetName) throws UnsupportedEncodingException{
        // An unknown charset name throws UnsupportedEncodingException.
        return new String(target,charsetName);
    }

    /**
     * int类型转换为byte数组
     * @param target 输入int数字
     * @return byte[]
     */
    public static byte[] intToBytes(int target) {
        // Inverse of bytesToInt: 258 gives {0,0,1,2}, and -1 gives four 0xFF bytes.
        byte[] digit=new byte[4];
        //先获取低位数据（最后一个字节）
        digit[3]=(byte)target;
        digit[2]=(byte)(target>>8);
        digit[1]=(byte)(target>>16);
        digit[0]=(byte)(target>>24);
        return digit;
    }
    /**
     * long类型转换为byte数组
     * @param target 输入long数字
     * @return byte[]
     */
    public static byte[] longToBytes(long target) {
        // Same layout as intToBytes over eight bytes. The casts keep only the low 8 bits of each
        // shifted value.
        byte[] digit=new byte[8];
        //先获取低位数据（最后一个字节）
        digit[7]=(byte)target;
        digit[6]=(byte)(target>>8);
        digit[5]=(byte)(target>>16);
        digit[4]=(byte)(target>>24);
        digit[3]=(byte)(target>>32);
        digit[2]=(byte)(target>>40);
        digit[1]=(byte)(target>>48);
        digit[0]=(byte)(target>>56);
        return digit;
    }

    /**
     * String类型转换为byte数组
     * @param target 输入String
     * @return byte[]
     */
    public static byte[] stringToBytes(String target){
        // Uses the JVM default charset, like bytesToString(byte[]).
        return target.getBytes();
    }

    /**
     * String类型转换为byte数组
     * 按照指定的字符集转换
     * @param target 输入String
     * @param charsetName
     *              支持以下字符集：
     *                US-ASCII       7 位 ASCII 字符
     *                ISO-8859-1     ISO 拉丁字母表 No. 1
     *                UTF-8          8 位 UCS 转换格式
     *                UTF-16BE       16 位 UCS 转换格式，Big Endian（大端字节序）
     *                UTF-16LE       16 位 UCS 转换格式，Little-endian（小端字节序）
     *                UTF-16         16 位 UCS 转换格式，字节顺序由可选的字节顺序标记来标识
     * @return byte[]
     * @throws UnsupportedEncodingException
     */
    public static byte[] stringToBytes(String target,String charsetName) throws UnsupportedEncodingException{
        return target.getBytes(charsetName);
    }

}
