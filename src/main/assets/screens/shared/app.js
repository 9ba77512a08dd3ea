/*
 * Shared by the screens under screens/<name>/index.html. The app renders a screen by calling its
 * renderData(viewModel, locale) with the view model as Gson writes it (nulls left out, dates as
 * "yyyy-MM-dd HH:mm:ss"), and the page answers through the object the app registers as App.
 */
function $(id) {
    return document.getElementById(id);
}

/* Sets the page language and returns the view model, or an empty object for none. */
function begin(viewModel, locale) {
    document.documentElement.lang = locale || '';
    return viewModel || {};
}

function setText(id, value) {
    $(id).textContent = value == null ? '' : String(value);
}

function setHtml(id, html) {
    $(id).innerHTML = html == null ? '' : html;
}

function setValue(id, value) {
    $(id).value = value == null ? '' : String(value);
}

function setChecked(id, checked) {
    $(id).checked = checked === true;
}

function show(id, visible) {
    $(id).style.display = visible ? '' : 'none';
}

function setImage(id, src) {
    show(id, !!src);
    if (src) {
        $(id).src = src;
    }
}

/* The value of an input, or null when it is empty. */
function valueOf(id) {
    var value = $(id).value;
    return value === '' ? null : value;
}

/* Calls App.method with the payload as JSON text, or with no argument when there is no payload. */
function send(method, payload) {
    if (arguments.length > 1) {
        App[method](JSON.stringify(payload));
    } else {
        App[method]();
    }
}

function element(tag, text, className) {
    var node = document.createElement(tag);
    if (text != null) {
        node.textContent = String(text);
    }
    if (className) {
        node.className = className;
    }
    return node;
}

function button(label, onClick) {
    var node = element('button', label);
    node.type = 'button';
    node.onclick = onClick;
    return node;
}

/* Empties the list and adds one entry per item, built by render(entry, item, index). */
function fillList(id, items, render) {
    var list = $(id);
    list.innerHTML = '';
    (items || []).forEach(function (item, index) {
        var entry = element('li');
        render(entry, item, index);
        list.appendChild(entry);
    });
}

/* Fills a select with one option per item: value and label come from the given functions. */
function fillSelect(id, items, valueOfItem, labelOfItem, selected) {
    var select = $(id);
    select.innerHTML = '';
    (items || []).forEach(function (item) {
        var option = element('option', labelOfItem(item));
        option.value = valueOfItem(item);
        option.selected = option.value === selected;
        select.appendChild(option);
    });
}

/* Countries come as a map from country code to {name, default}. */
function fillCountries(id, countries, selectedCode) {
    var codes = Object.keys(countries || {});
    var selected = selectedCode;
    if (selected == null) {
        codes.forEach(function (code) {
            if (countries[code]['default'] === true) {
                selected = code;
            }
        });
    }
    fillSelect(id, codes, function (code) { return code; }, function (code) { return countries[code].name; }, selected);
}

function priceText(price) {
    return price && price.formattedPrice ? price.formattedPrice : '';
}

function timeText(start, end) {
    return (start || '') + ' – ' + (end || '');
}

function addressText(address) {
    if (!address) {
        return '';
    }
    return [address.street, [address.zip || address.zipCode, address.city].filter(Boolean).join(' '), address.country]
        .filter(Boolean).join(', ');
}

function vehicleText(vehicle, vehicleGroup) {
    if (vehicle) {
        return [vehicle.name, vehicle.manufacturer, vehicle.model, vehicle.licensePlate].filter(Boolean).join(' · ');
    }
    return vehicleGroup ? vehicleGroup.name : '';
}

function paymentMethodText(paymentMethod) {
    var card = paymentMethod.creditCard;
    var account = paymentMethod.bankingAccount;
    if (card) {
        return [card.provider, card.numberLastDigits ? '•••• ' + card.numberLastDigits : null,
            card.expiration ? card.expiration.month + '/' + card.expiration.year : null, card.owner].filter(Boolean).join(' ');
    }
    if (account) {
        return [account.accountHolder, account.iban].filter(Boolean).join(' · ');
    }
    return paymentMethod.type || '';
}

/* Fills the add-payment-method form: the direct debit fields, or the credit card when there is one. */
function renderPaymentMethod(bankingAccount, creditCard) {
    bankingAccount = bankingAccount || {};
    setValue('accountHolder', bankingAccount.accountHolder);
    setValue('iban', bankingAccount.iban);
    setChecked('sepaMandateGranted', bankingAccount.sepaMandateGranted);
    setText('creditCard', creditCard ? paymentMethodText({creditCard: creditCard}) : '');
    show('bankingAccountForm', !creditCard);
    show('creditCardForm', !!creditCard);
}

/* One line per part of a BookingPrice that is present. */
function fillPrice(id, price) {
    var lines = [];
    if (price) {
        if (price.timePeriod) lines.push('Time: ' + priceText(price.timePeriod));
        if (price.additionalKilometer) lines.push('Each additional km: ' + priceText(price.additionalKilometer));
        if (price.properties && price.properties.includedKilometers != null) lines.push('Included km: ' + price.properties.includedKilometers);
        if (price.total) lines.push('Total: ' + priceText(price.total));
    }
    fillList(id, lines, function (entry, line) { entry.textContent = line; });
}

/* Station name, address, distance, description and opening times. */
function renderStation(station) {
    station = station || {};
    setText('stationName', station.name);
    setText('stationAddress', addressText(station.address));
    setText('stationDistance', station.distanceInMeters != null ? station.distanceInMeters + ' m away' : '');
    setHtml('stationDescription', station.htmlDescription);
    fillList('openingTimes', station.formattedOpeningTimes, function (entry, time) {
        entry.textContent = time.days + ': ' + time.times;
    });
}

function fillVouchers(id, vouchers) {
    fillList(id, vouchers, function (entry, voucher) {
        entry.textContent = voucher.description + (voucher.discount && voucher.discount.formattedAmount ? ': ' + voucher.discount.formattedAmount : '');
    });
}
