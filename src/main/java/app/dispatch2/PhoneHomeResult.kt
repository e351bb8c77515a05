package app.dispatch2

/** How a phone-home ended: a PhoneHomeSuccess or a PhoneHomeFailure. */
abstract class PhoneHomeResult
