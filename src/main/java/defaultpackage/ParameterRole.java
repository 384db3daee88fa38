package defaultpackage;

/**
 * What a parameter of an expression node stands for.
 */
public enum ParameterRole {
    RIGHT_HAND_OPERAND,
    NODE_SUBTYPE
}
