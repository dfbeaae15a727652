// Stand-in for the Notificare v2 SDK (re.notifica): error of a call.
package re.notifica

class NotificareError(message: String) : Exception(message)
