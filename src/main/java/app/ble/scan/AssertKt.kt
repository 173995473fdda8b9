/*
 * Small inline helpers for null checks, equality checks and guard clauses, where each failing
 * guard calls a caller-supplied onFail or or lambda typed to return Nothing, so it can never
 * return normally. pairIf, requireOrElse and requireSelected share one shape: reject null, then
 * run the predicate, then hand back the non-null value; withCloseables builds on CloseableScope to
 * close registered resources when its block ends.
 */
package app.ble.scan

public inline fun <T : Any, U : Any> pairIf(
    a: T?,
    b: U?,
    noinline pred: (T, U) -> Boolean = AlwaysTrueFunction,
    onFail: () -> Nothing,
): Pair<T, U> {

    // Checks run in the order a, b, pred, so the predicate only ever sees two non-null values; for
    // example pairIf(1, null) fails without calling pred, and pairIf(1, 2) returns the pair 1 to
    // 2.
    if (a === null) return onFail()

    if (b === null) return onFail()

    if (!pred(a, b)) return onFail()

    return a to b;
}

@Suppress(
    "NOTHING_TO_INLINE",
    "LocalVariableName",
    "MemberVisibilityCanBePrivate",
    "PureReceiverFunction",
    "SpellCheckingInspection",
    "USELESS_CAST"
)
public inline fun <T> T?.isNull(): Boolean {
    return (this == null);
}

/**
 * Returns true when predicate() holds; otherwise || evaluates or(), which cannot return, so this
 * function never yields false.
 */
@Suppress(
    "NOTHING_TO_INLINE",
    "LocalVariableName",
    "MemberVisibilityCanBePrivate",
    "PureReceiverFunction",
    "SpellCheckingInspection",
    "USELESS_CAST"
)
public fun requireTrue(predicate: () -> Boolean, or: () -> Nothing): Boolean {

    return predicate() || or();
}

@Suppress(
    "NOTHING_TO_INLINE",
    "LocalVariableName",
    "MemberVisibilityCanBePrivate",
    "PureReceiverFunction",
    "SpellCheckingInspection",
    "USELESS_CAST"
)
public inline fun Any.simpleClassName(): String {
    return javaClass.simpleName ?: StringDecoder.decodeWithStringCipher("", '\u00fc', '\u0003');
}

/**
 * Calls the receiver repeatedly and passes each result to action until the first null, which
 * generateSequence treats as the end; a supplier that never returns null keeps the loop running.
 */
public inline fun <T: Any> (() -> T?).forEachGenerated(action: ((T) -> Unit)) {

    generateSequence { this() }.forEach { item ->

        action(item);
    }
}
/**
 * Compares with ==, so equals decides; thenDo receives the receiver, not value.
 */
@Suppress(
    "NOTHING_TO_INLINE",
    "LocalVariableName",
    "MemberVisibilityCanBePrivate",
    "PureReceiverFunction",
    "SpellCheckingInspection",
    "USELESS_CAST"
)
inline fun <T, U : T> T.ifNotEqual(value: U, thenDo: (T) -> Unit) {

    if (this != value) {

        thenDo(this)
    }
}

/**
 * True when any vararg element equals the receiver; with no varargs it returns false.
 */
@Suppress(
    "NOTHING_TO_INLINE",
    "LocalVariableName",
    "MemberVisibilityCanBePrivate",
    "PureReceiverFunction",
    "SpellCheckingInspection",
    "USELESS_CAST"
)
public inline fun <reified T> T.arrayHas(vararg otherList: T): Boolean {

    return otherList.any {
        this == it
    }
}


private inline fun <reified T> simpleClassName(): String {

    return T::class.java.simpleName ?: StringDecoder.decodeWithStringCipher("", '\u00ed', '\u0000');
}



@Suppress(
    "NOTHING_TO_INLINE",
    "LocalVariableName",
    "MemberVisibilityCanBePrivate",
    "PureReceiverFunction",
    "SpellCheckingInspection",
    "USELESS_CAST"
)
public inline fun <T> T.singletonList(): Iterable<T> {

    return listOf(this);
}

@Suppress(
    "NOTHING_TO_INLINE",
    "LocalVariableName",
    "MemberVisibilityCanBePrivate",
    "PureReceiverFunction",
    "SpellCheckingInspection",
    "USELESS_CAST"
)
public inline fun Any?.isNotNull(): Boolean {

    return (!this.isNull());
}

// A Boolean has to be true; any other value has to be an instance of T.
@Suppress(
    "NOTHING_TO_INLINE",
    "LocalVariableName",
    "MemberVisibilityCanBePrivate",
    "PureReceiverFunction",
    "SpellCheckingInspection",
    "USELESS_CAST"
)
private inline fun <reified T> T.requireBoolean(onFail: () -> Nothing): T {

    if (this is Boolean) {

        if (!this) return onFail()

        return this as T;

    } else {

        if (this !is T) return onFail()

        return this;
    }
}


/**
 * Same null-then-predicate order as pairIf, for one receiver value; the predicate defaults to
 * AcceptAllPredicate.
 */
@Suppress(
    "NOTHING_TO_INLINE",
    "LocalVariableName",
    "MemberVisibilityCanBePrivate",
    "PureReceiverFunction",
    "SpellCheckingInspection",
    "USELESS_CAST"
)
public inline fun <T : Any> T?.requireOrElse(
    noinline pred: (T) -> Boolean = AcceptAllPredicate,
    onFail: () -> Nothing,
): T {

    if (this === null) return onFail();
    if (!pred(this)) return onFail();

    return this;
}

@Suppress(
    "NOTHING_TO_INLINE",
    "LocalVariableName",
    "MemberVisibilityCanBePrivate",
    "PureReceiverFunction",
    "SpellCheckingInspection",
    "USELESS_CAST"
)
public inline fun Boolean.requireTrueFlag(onFail: () -> Nothing): Boolean {


    if (!this) return onFail();

    return this;
}
// Runs the action in a scope that closes every registered closeable afterwards.
@Suppress(
    "NOTHING_TO_INLINE",
    "LocalVariableName",
    "MemberVisibilityCanBePrivate",
    "PureReceiverFunction",
    "SpellCheckingInspection",
    "USELESS_CAST"
)
public inline fun <R> withCloseables(action: CloseableScope.() -> R): R {

    return CloseableScope().use { it.action() }
}

/**
 * When the receiver equals value, passes the receiver itself, cast to U, to action.
 */
@Suppress(
    "NOTHING_TO_INLINE",
    "LocalVariableName",
    "MemberVisibilityCanBePrivate",
    "PureReceiverFunction",
    "SpellCheckingInspection",
    "USELESS_CAST"
)
public inline fun <T, U : T> T.ifEqual(value: U, action: (U) -> Unit) {

    if (this == value) {
        action(this as U)
    }
}

/**
 * Extension property: true for a null reference or for a sequence of length zero.
 */
public val CharSequence?.isNullOrEmpty: Boolean
    get() {

        return ((this === null) || this.isEmpty());
    }

/**
 * Same checks as requireOrElse, taking the value as an argument instead of a receiver.
 */
public inline fun <T : Any> requireSelected(
    value: T?,
    noinline pred: (T) -> Boolean = AcceptAllPredicate,
    onFail: () -> Nothing,
): T {

    if (value === null) return onFail()
    if (!pred(value)) return onFail()

    return value
}
