window._uxa = window._uxa || []; window._uxa.push(["trackPageview", location.pathname]);
