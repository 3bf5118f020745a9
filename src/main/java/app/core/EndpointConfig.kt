/*
 * Mutable settings holder: the URL that HttpEventEndpoint posts events to, plus an enabled flag.
 */
package app.core

class EndpointConfig {
    var enabled = false
    var url = "http://qa.assert.example/validation/sensor/app"
}
