/*
 * Packs a real type and decorator flags into one int: bits 16–30 hold the real type, stepped by
 * 65536 from the identity value 65536, and the low 16 bits hold the flags 1, 2, 4 and so on.
 */
package ru.zentevia.zhurnal.utils;

public final class ComplexType {

    private static final int IDENTITY_TYPE_MASK = 1 << 16;
    private static final int REAL_TYPE_MASK = 0x7FFF0000;

    private static final int IDENTITY_DECORATOR_MASK = 1;
    private static final int HAS_DECORATORS_MASK = 0x0000FFFF;

    public static int getIdentityRealType() {
        return IDENTITY_TYPE_MASK;
    }

    public static int getIdentityDecoratorType() {
        return IDENTITY_DECORATOR_MASK;
    }

    public static boolean hasDecorator(int complexType, int decoratorType) {
        // True only if every bit of decoratorType is set, e.g. 0x00020005 has flags 1 and 4 but
        // not 2.
        return (complexType & decoratorType) == decoratorType;
    }

    public static int increaseRealType(int realType) {
        return realType+IDENTITY_TYPE_MASK;
    }

    public static int increaseDecoratorType(int decoratorType) {
        return decoratorType << 1;
    }

    public static int getDecorators(int complexType) {
        return complexType & HAS_DECORATORS_MASK;
    }

    public static boolean hasDecorators(int complexType) {
        return (complexType & HAS_DECORATORS_MASK) != 0;
    }

    public static int getRealType(int complexType) {
        return complexType & REAL_TYPE_MASK;
    }

}
