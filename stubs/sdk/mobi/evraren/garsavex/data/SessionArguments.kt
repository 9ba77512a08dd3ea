// Stand-in for the Garsavex SDK's session arguments: the server's base URL, the access token and the
// session's configuration as the server sent it.
package mobi.evraren.garsavex.data

data class SessionArguments(val baseUrl: String, val accessToken: String, val sessionConfig: String)
