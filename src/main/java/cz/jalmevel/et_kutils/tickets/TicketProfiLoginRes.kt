package cz.jalmevel.et_kutils.tickets

/**
 * The ticket service's login answer; its data part is Data.
 */
class TicketProfiLoginRes(val status: String?, val message: String?, val data: Data?)

class Data(val token: String?, val userName: String?, val email: String?)
