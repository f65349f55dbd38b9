package params

/**
 * The parameters of a device command, by name.
 */
class ParamMap : HashMap<String, String>()
