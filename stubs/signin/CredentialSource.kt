/*
 * Stand-in for the Google ID-token sign-in option (see README.md): each request carries a fresh
 * nonce, which the ID token repeats.
 */
package signin

import java.util.UUID

class CredentialSource(val nonce: String = UUID.randomUUID().toString())
