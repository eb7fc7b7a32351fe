// Stand-in getinfo script: takes the SDK's tracking calls and events and keeps them on the page.
var listenSdk = {events: [], onEvent: function (name, args) { this.events.push([name, args]); }};
function listenHandshake(info) { listenSdk.handshake = info; }
