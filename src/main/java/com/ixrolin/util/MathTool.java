/*
 * Static arithmetic helpers that take loosely typed values, convert them through Convert, and
 * return a number or raise ConversionException. The single-value and two-operand functions reject
 * null or non-numeric input with ConversionException. sum, max and min instead skip nulls or pass
 * them through. getRate returns null or a caller-given fallback. getRate works in BigDecimal, so
 * its zero check and rounding are exact before the quotient becomes a double.
 */
package com.ixrolin.util;

import com.ixrolin.exception.ConversionException;
import com.ixrolin.logging.LogFacade;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class MathTool {
    private static Logger logger = LogFacade.getLog4j(MathTool.class);

    /**
     * 将lastValue转为int, b为true时加1
     */
    public static int count(boolean b, String lastValue) {
        // count(true, "3") returns 4 and count(false, "3") returns 3.
        int result = Convert.toInt(lastValue);
        if (b) {
            result++;
        }
        return result;
    }


    /**
     * A null list gives 0. An element whose conversion throws is logged and left out, so the rest
     * are still summed.
     */
    public static double sum(List list) {
        if (list == null) {
            return 0d;
        }
        double number = 0d;
        @SuppressWarnings("unchecked")
        Iterator<Object> it = list.listIterator();
        while (it.hasNext()) {
            try {
                number += Convert.toDouble(it.next());
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
        return number;
    }

    /**
     * 绝对值
     */
    public static double abs(Object number) {
        if (null == number) {
            throw new ConversionException("你的输入值为NULL");
        }
        try {
            return Math.abs(Convert.toDouble(number));
        } catch (Exception e) {
            throw new ConversionException("输入错误的类型,无法转换为数字类型");
        }
    }

    public static double ceiling(Object number) {
        if (null == number) {
            throw new ConversionException("你的输入值为NULL");
        }
        try {
            return Math.ceil(Convert.toDouble(number));
        } catch (Exception e) {
            throw new ConversionException("输入错误的类型,无法转换为数字类型");
        }
    }

    public static double e() {
        return Math.E;
    }

    /**
     * Steps num onto a multiple of p: Convert turns num / p into an int, which is then multiplied
     * back by p.
     */
    public static int floor(double num, int p) {
        return Convert.toInt(num / p) * p;
    }

    /**
     * 在这里处理按照间隔去截取,num就是你要截取的数字,而P是你的间隔
     */
    public static int floor(int num, int p) {
        // Integer division truncates toward zero, so floor(17, 5) is 15 and floor(-17, 5) is -15.
        // A p of 0 throws ArithmeticException.
        return num / p * p;
    }

    public static double floor(Object number) {
        if (null == number) {
            throw new ConversionException("你的输入值为NULL");
        }
        try {
            return Math.floor(Convert.toDouble(number));
        } catch (Exception e) {
            throw new ConversionException("输入错误的类型,无法转换为数字类型");
        }

    }


    /**
     * A null argument yields the other one, so two nulls give null. Two Dates compare by time; any
     * other pair compares the doubles converted from their toString text. A tie returns b.
     */
    public static Object max(Object a, Object b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        if ((a instanceof Date) && (b instanceof Date)) {
            return ((Date) a).after((Date) b) ? a : b;
        }
        return Convert.toDouble(a.toString()) > Convert.toDouble(b.toString()) ? a : b;
    }


    /**
     * Mirrors max with the choice reversed, so a tie here returns a.
     */
    public static Object min(Object a, Object b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        if ((a instanceof Date) && (b instanceof Date)) {
            return ((Date) a).after((Date) b) ? b : a;
        }
        return Convert.toDouble(a.toString()) > Convert.toDouble(b.toString()) ? b : a;
    }

    /**
     * Starts from lastValue, or 0 when it is null. currentValue is added only when
     * StringUtil.isNullObjOrNotString is false. The double result comes back boxed as a Double.
     */
    public static Object sum(Object lastValue, Object currentValue) {
        double result = 0d;
        if (lastValue != null) {
            result = Convert.toDouble(lastValue);
        }
        if (!StringUtil.isNullObjOrNotString(currentValue)) {
            result = result + Convert.toDouble(currentValue);
        }
        return result;
    }


    /**
     * Unboxing means a null argument throws NullPointerException.
     */
    public static Double add(Double a, Double b) {
        return a + b;
    }

    /**
     * 求余数 IEEEremainder(numberFirst,numberSecond)
     */
    public static double mod(Object numberFirst, Object numberSecond) {
        // Only Number arguments pass; a numeric String is rejected. IEEEremainder rounds the
        // quotient to the nearest integer, so mod(7, 4) is -1, not 3.
        if (null != numberFirst && numberFirst instanceof Number && null != numberSecond && numberSecond instanceof Number) {
            double value1 = ((Number) numberFirst).doubleValue();
            double value2 = ((Number) numberSecond).doubleValue();
            return Math.IEEEremainder(value1, value2);
        } else {
            throw new ConversionException("输入错误的类型,无法转换为数字类型");
        }
    }

    /**
     * 求pi
     */
    public static double Pi() {
        // Keeps the first 15 characters of Math.PI's text, 3.1415926535897, which is 13 decimals.
        return Double.valueOf(String.valueOf(Math.PI).substring(0, 15));
    }

    /**
     * 精度计算，count为精度数值
     */
    public static double roundDecimal(Object number, Object count) {
        // The catch below also wraps the ConversionException thrown inside, so every failure
        // leaves with the same message.
        try {
            //验证输出数值的合法性
            if (null != number && number instanceof Number && null != count && count instanceof Number) {
                double value = ((Number) number).doubleValue();
                int numInt = ((Number) count).intValue();
                // BigDecimal.valueOf takes the double's decimal text, so 2.675 at scale 2 gives
                // 2.68. A negative count rounds to tens, hundreds and so on.
                return BigDecimal.valueOf(value).setScale(numInt, BigDecimal.ROUND_HALF_UP).doubleValue();
            } else {
                throw new ConversionException("输入错误的类型,无法转换为数字类型");
            }
        } catch (Exception e) {
            throw new ConversionException("输入错误的类型,无法转换为数字类型");
        }
    }

    /**
     * BigDecimal.intValue drops the fraction, so a string converting to 3.9 gives 3 and -3.9 gives
     * -3. Other Numbers use their own intValue.
     */
    public static int truncate(Object number) {
        if (null == number) {
            throw new ConversionException("输入的值为NULL");
        }
        if (number instanceof String) {
            try {
                double val = Convert.toDouble(number);
                return new BigDecimal(val).intValue();
            } catch (Exception e) {
                throw new ConversionException("输入错误的类型,无法转换为数字类型");
            }
        } else if (number instanceof Number) {
            return ((Number) number).intValue();
        } else {
            throw new ConversionException("输入错误的类型,无法转换为数字类型");
        }
    }

    /**
     * 运算结果为商的整数部分
     */
    public static int div(Object numberFirst, Object numberSecond) {
        if (null != numberFirst && numberFirst instanceof Number && null != numberSecond && numberSecond instanceof Number) {
            double value1 = ((Number) numberFirst).doubleValue();
            double value2 = ((Number) numberSecond).doubleValue();
            // Only a zero divisor is rejected. div(7,2) is 3 and div(-7,2) is -3.
            if (value2 != 0) {
                return truncate(value1 / value2);
            } else {
                throw new ConversionException("输入错误的类型,无法转换为数字类型");
            }
        } else {
            throw new ConversionException("输入错误的类型,无法转换为数字类型");
        }
    }


    private static final BigDecimal ZERO = new BigDecimal("0");

    /**
     * Four decimals, half-up. With no exceptionValue, a zero divisor gives null.
     */
    public static Object getRate(Object dividend, Object divisor) {
        return getRate(dividend, divisor, null, 4, BigDecimal.ROUND_HALF_UP);
    }

    public static Object getRate(Object dividend, Object divisor, Object exceptionValue) {
        return getRate(dividend, divisor, exceptionValue, 4, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Null or empty-text arguments give null. A zero divisor or any failure gives exceptionValue,
     * such as text BigDecimal cannot parse or a null scale failing to unbox. getRate(1, 3) gives
     * 0.3333.
     */
    public static Object getRate(Object dividend, Object divisor, Object exceptionValue, Integer scale, int roundingMode) {
        try {
            if (dividend == null || divisor == null) {
                return null;
            }
            if (StringUtil.isEmpty(divisor.toString()) || StringUtil.isEmpty(dividend.toString())) {
                return null;
            }
            BigDecimal bigDividend = new BigDecimal(Convert.toString(dividend));
            BigDecimal bigDivisor = new BigDecimal(Convert.toString(divisor));

            // compareTo ignores scale, so a divisor of 0.00 also counts as zero.
            if (ZERO.compareTo(bigDivisor)==0) {
                return exceptionValue;
            }
            return Convert.toDouble(bigDividend.divide(bigDivisor, scale, roundingMode));
        } catch (Exception ex) {
            return exceptionValue;
        }
    }

}
